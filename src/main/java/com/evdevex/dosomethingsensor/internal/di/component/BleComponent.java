/*
 * Per-activity component that takes shared objects from ApplicationComponent and its own bindings
 * from BleModule. Its inject methods fill the @Inject fields of seven activity types and of the
 * Firebase token service.
 */
package com.evdevex.dosomethingsensor.internal.di.component;

import com.evdevex.dosomethingsensor.fcm.MyFirebaseInstanceIDService;
import com.evdevex.dosomethingsensor.internal.di.PerActivity;
import com.evdevex.dosomethingsensor.internal.di.module.BleModule;
import com.evdevex.dosomethingsensor.presentation.view.activity.CalendarDetailReportActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.CalendarReportActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.MyMainActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.ScanListActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.SensorMonitorActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.SensorSettingActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.WebLoginActivity;

import dagger.Component;

/**
 * Scoped objects live as long as one built instance. Two activities that each build their own
 * component get separate presenters.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = BleModule.class)
public interface BleComponent {
    void inject(ScanListActivity activity);
    void inject(SensorMonitorActivity activity);
    void inject(MyMainActivity activity);
    void inject(SensorSettingActivity activity);
    void inject(CalendarReportActivity activity);
    void inject(CalendarDetailReportActivity activity);
    void inject(WebLoginActivity webLoginActivity);
    /**
     * The token service builds this component itself in onTokenRefresh, outside any activity.
     */
    void inject(MyFirebaseInstanceIDService service);
}
