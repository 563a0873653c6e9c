/*
 * Sets up process-wide state when the application starts: an Otto event bus, the Dagger component,
 * the preferences store and the current Firebase messaging token. The order in onCreate matters,
 * because the lifecycle handler and BLEService later pull their dependencies from MyApp's static
 * component.
 */
package com.evdevex.dosomethingsensor.app;

import android.app.Application;

import com.google.firebase.iid.FirebaseInstanceId;
import com.evdevex.dosomethingsensor.internal.di.component.ApplicationComponent;
import com.evdevex.dosomethingsensor.internal.di.component.DaggerApplicationComponent;
import com.evdevex.dosomethingsensor.internal.di.module.ApplicationModule;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class MyApp extends Application {
    public Bus bus;

    /**
     * Static, so code without an application reference, such as the lifecycle handler and
     * BLEService, can inject itself. It is null until initializeInjector runs.
     */
    private static ApplicationComponent mComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        bus = new Bus(ThreadEnforcer.ANY);
        initializeInjector();
        // Must come before the setString call below, which writes through sPrefs.
        AppPreferences.initSharePrefs(this);
        String token = FirebaseInstanceId.getInstance().getToken();
        AppPreferences.setString(AppPreferences.TOKEN, token);
    }

    public void initializeInjector() {
        mComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    public static ApplicationComponent getComponent() {
        return mComponent;
    }
}
