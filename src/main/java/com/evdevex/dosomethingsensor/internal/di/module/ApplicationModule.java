/*
 * Supplies application-wide dependencies to Dagger from one MyApp instance. The constructor builds
 * the two managers once, and their provider methods hand out those same objects on every call. The
 * event bus comes from the application's own field, and the context is the application context. A
 * new DssDataSource is built from that context whenever the component asks for one, and @Singleton
 * tells the component to keep a single instance.
 */
package com.evdevex.dosomethingsensor.internal.di.module;

import android.content.Context;

import com.evdevex.dosomethingsensor.app.MyApp;
import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.domain.ScanResultManager;
import com.evdevex.dosomethingsensor.domain.SensorConnectionManager;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {
    private final MyApp mApplication;
    private ScanResultManager mDeviceManager;
    private SensorConnectionManager mBLEConnectionManager;

    public ApplicationModule(MyApp application) {
        this.mApplication = application;
        this.mDeviceManager = new ScanResultManager();
        this.mBLEConnectionManager = new SensorConnectionManager(mApplication);
    }

    @Provides
    @Singleton
    public Bus providesBus() {
        return mApplication.bus;
    }

    @Provides
    @Singleton
    public ScanResultManager provideDeviceManager() {
        return mDeviceManager;
    }

    @Provides
    @Singleton
    public SensorConnectionManager provideBLEConnectionManager() {
        return mBLEConnectionManager;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return mApplication.getApplicationContext();
    }

    @Provides
    @Singleton
    public DssDataSource provideDataSource(Context context) {
        return new DssDataSource(context);
    }


}
