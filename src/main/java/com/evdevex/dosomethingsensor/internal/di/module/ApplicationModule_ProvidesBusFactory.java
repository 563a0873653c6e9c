/*
 * Dagger Factory that supplies the application's Otto Bus through ApplicationModule.providesBus;
 * create is a static way to build it.
 */
package com.evdevex.dosomethingsensor.internal.di.module;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesBusFactory implements Factory<Bus> {
    private final ApplicationModule module;

    public ApplicationModule_ProvidesBusFactory(ApplicationModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Bus get() {
        // If the application's bus field is null, this throws a NullPointerException with the
        // message.
        return Preconditions.checkNotNull(
                module.providesBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Bus> create(ApplicationModule module) {
        return new ApplicationModule_ProvidesBusFactory(module);
    }
}
