/*
 * Runs no code of its own: it only inspects what MyApp.onCreate left behind when the AppSupport
 * host created the application.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.evdevex.dosomethingsensor.app.AppPreferences;
import com.evdevex.dosomethingsensor.app.MyApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

public class AppStartTest extends AppSupport {

    /** MyApp.onCreate builds the bus and the app-wide component and saves the push token. */
    @Test
    public void startBuildsTheComponentAndSavesThePushToken() {
        assertNotNull(app.bus);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppPreferences.getString(AppPreferences.TOKEN));
        // assertSame passes only if the component returns one shared instance on every call, not a
        // new one each time.
        assertSame(MyApp.getComponent().sensorConnectionManager(), MyApp.getComponent().sensorConnectionManager());
        assertSame(MyApp.getComponent().dssDataSource(), MyApp.getComponent().dssDataSource());
    }
}
