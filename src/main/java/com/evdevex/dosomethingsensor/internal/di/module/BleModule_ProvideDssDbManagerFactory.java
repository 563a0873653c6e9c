/*
 * Dagger Factory that produces a DssDbManager. It takes a DssDataSource from its provider and
 * passes it to BleModule.provideDssDbManager. The factory keeps nothing, so each get call runs the
 * module method again, and any per-activity sharing is left to the component.
 */
package com.evdevex.dosomethingsensor.internal.di.module;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.domain.DssDbManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BleModule_ProvideDssDbManagerFactory implements Factory<DssDbManager> {
    private final BleModule module;
    private final Provider<DssDataSource> sourceProvider;

    public BleModule_ProvideDssDbManagerFactory(
            BleModule module, Provider<DssDataSource> sourceProvider) {
        assert module != null;
        this.module = module;
        assert sourceProvider != null;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public DssDbManager get() {
        // The source is fetched before the module call, and a null result becomes a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideDssDbManager(sourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DssDbManager> create(
            BleModule module, Provider<DssDataSource> sourceProvider) {
        return new BleModule_ProvideDssDbManagerFactory(module, sourceProvider);
    }
}
