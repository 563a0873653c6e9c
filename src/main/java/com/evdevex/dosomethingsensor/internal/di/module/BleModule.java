/*
 * Dagger module that wraps the injected DssDataSource in a new DssDbManager; @PerActivity tells
 * the component to keep one for each activity-scoped component.
 */
package com.evdevex.dosomethingsensor.internal.di.module;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.domain.DssDbManager;
import com.evdevex.dosomethingsensor.internal.di.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class BleModule {

    @PerActivity
    @Provides
    public DssDbManager provideDssDbManager(DssDataSource dataSource) {
        return new DssDbManager(dataSource);
    }
}
