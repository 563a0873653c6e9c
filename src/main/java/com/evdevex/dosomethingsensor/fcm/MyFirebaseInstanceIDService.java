/*
 * Handles a Firebase token refresh. It first injects its REST client and database manager through
 * a freshly built BleComponent. If the user counts as signed in, it tells the server to swap the
 * previously saved token for the new one on every stored sensor, then saves the new token.
 * Injection has to come before the fields are read. If either field is still null, or nobody is
 * signed in, it returns before any network call or preference write.
 */
package com.evdevex.dosomethingsensor.fcm;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.evdevex.dosomethingsensor.app.AppPreferences;
import com.evdevex.dosomethingsensor.app.MyApp;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.domain.DssDbManager;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.evdevex.dosomethingsensor.internal.di.component.DaggerBleComponent;
import com.evdevex.dosomethingsensor.internal.di.module.BleModule;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Inject
    DSSRest mRest;

    @Inject
    DssDbManager dssDbManager;

    @Override
    public void onTokenRefresh() {
        // The framework creates this service, so nothing fills the @Inject fields until this call
        // runs. Each refresh builds a new component.
        initializeInjector();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
       Log.e(TAG, "Refreshed token: " + refreshedToken);
        if (dssDbManager == null || mRest == null) return;
        // TextUtils.isEmpty treats both null and "" as empty, so a missing CODE preference also
        // means signed out.
        boolean isSignIn = !TextUtils.isEmpty(AppPreferences.getString(AppPreferences.CODE));
        if (!isSignIn) return;
        String oldToken = AppPreferences.getString(AppPreferences.TOKEN);
        List<Sensor> sensors = dssDbManager.getSensors();
        // Re-register every known sensor's notifications with the new token
        for (Sensor s : sensors) {
            // The call is synchronous and runs once per sensor. A failing status is only logged;
            // it neither stops the loop nor prevents the token from being saved.
            int status = mRest.updateNotificationSync(s.getDeviceId(), oldToken, refreshedToken);
            Timber.tag(TAG).e("dssId %s - status: %d", s.getDeviceId(), status);
        }
        // The new token is saved after the loop whatever statuses came back. It becomes oldToken
        // on the next refresh.
        AppPreferences.setString(AppPreferences.TOKEN, refreshedToken);
    }

    /**
     * Pairs the app-wide component from MyApp with a new BleModule. Objects that BleComponent
     * caches are therefore fresh for each refresh.
     */
    private void initializeInjector() {
        DaggerBleComponent.builder()
                .applicationComponent(MyApp.getComponent())
                .bleModule(new BleModule())
                .build()
                .inject(this);
    }
}
