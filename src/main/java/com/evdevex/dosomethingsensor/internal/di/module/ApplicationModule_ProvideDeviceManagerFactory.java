/*
 * Dagger Factory that hands out the ScanResultManager an ApplicationModule built in its
 * constructor. The module keeps one instance, so every get call returns that same object.
 */
package com.evdevex.dosomethingsensor.internal.di.module;

import com.evdevex.dosomethingsensor.domain.ScanResultManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDeviceManagerFactory
        implements Factory<ScanResultManager> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideDeviceManagerFactory(ApplicationModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ScanResultManager get() {
        // checkNotNull throws a NullPointerException with this message if the module ever returns
        // null.
        return Preconditions.checkNotNull(
                module.provideDeviceManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ScanResultManager> create(ApplicationModule module) {
        return new ApplicationModule_ProvideDeviceManagerFactory(module);
    }
}
