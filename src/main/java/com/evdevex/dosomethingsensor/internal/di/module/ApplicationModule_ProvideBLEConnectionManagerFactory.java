/*
 * Dagger Factory that returns the SensorConnectionManager held by an ApplicationModule. get calls
 * provideBLEConnectionManager each time, and create is a static shortcut for the constructor.
 */
package com.evdevex.dosomethingsensor.internal.di.module;

import com.evdevex.dosomethingsensor.domain.SensorConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideBLEConnectionManagerFactory
        implements Factory<SensorConnectionManager> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideBLEConnectionManagerFactory(ApplicationModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public SensorConnectionManager get() {
        // If the module returns null, this throws a NullPointerException with this message instead
        // of passing null to the injection site.
        return Preconditions.checkNotNull(
                module.provideBLEConnectionManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SensorConnectionManager> create(ApplicationModule module) {
        return new ApplicationModule_ProvideBLEConnectionManagerFactory(module);
    }
}
