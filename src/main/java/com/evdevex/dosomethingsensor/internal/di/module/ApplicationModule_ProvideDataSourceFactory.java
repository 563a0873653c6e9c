/*
 * Dagger Factory that builds a DssDataSource. On each get call it asks the context provider for a
 * Context and passes it to ApplicationModule.provideDataSource. The factory keeps no instance, so
 * any sharing of the data source is up to the component.
 */
package com.evdevex.dosomethingsensor.internal.di.module;

import android.content.Context;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDataSourceFactory implements Factory<DssDataSource> {
    private final ApplicationModule module;
    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideDataSourceFactory(
            ApplicationModule module, Provider<Context> contextProvider) {
        // These assert checks run only when the JVM has assertions enabled; otherwise a null
        // argument is stored and only fails when get dereferences it.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public DssDataSource get() {
        return Preconditions.checkNotNull(
                module.provideDataSource(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DssDataSource> create(
            ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideDataSourceFactory(module, contextProvider);
    }
}
