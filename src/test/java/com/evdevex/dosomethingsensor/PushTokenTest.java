/*
 * Checks the Firebase token services. After the instance id is deleted,
 * MyFirebaseInstanceIDService saves the new token under AppPreferences.TOKEN, and the server moves
 * sensor 26's notification from the old token to the new one. MyFirebaseDeleteService on its own
 * also leads to a different token.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.evdevex.dosomethingsensor.app.AppPreferences;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.fcm.MyFirebaseDeleteService;
import com.evdevex.dosomethingsensor.fcm.MyFirebaseInstanceIDService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTokenTest extends AppSupport {

    /** A refreshed token takes over every stored sensor's notifications and is saved. */
    @Test
    public void refreshedTokenTakesOverTheSensorsNotifications() throws Exception {
        signIn();
        storeSensor(ADDRESS, "26", "Kitchen");
        server.addSensor("26", "Kitchen");
        String oldToken = AppPreferences.getString(AppPreferences.TOKEN);
        Answer added = new Answer();
        new DSSRest().addNotificationDevice("Kitchen", oldToken, "26", added);
        added.await();
        // The instance id is deleted so that a different token exists for the refresh service to
        // find.
        FirebaseInstanceId.getInstance().deleteInstanceId();

        // The service is started with the token-refresh intent action, the one it receives on a
        // token change.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        waitFor(() -> !oldToken.equals(AppPreferences.getString(AppPreferences.TOKEN)));
        String newToken = AppPreferences.getString(AppPreferences.TOKEN);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), newToken);
        // The notification value 1 now sits under the new token, and nothing is left under the old
        // one.
        assertEquals(Integer.valueOf(1), server.notificationOf(newToken, "26"));
        assertNull(server.notificationOf(oldToken, "26"));
    }

    /** The delete service drops the instance id and a new token is made. */
    @Test
    public void deleteServiceGivesANewToken() {
        // This test needs no sign-in: it only compares tokens before and after the delete service
        // runs.
        String before = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(MyFirebaseDeleteService.class, new Intent()).create().startCommand(0, 1);
        waitFor(() -> !before.equals(FirebaseInstanceId.getInstance().getToken()));
        assertNotEquals(before, FirebaseInstanceId.getInstance().getToken());
    }
}
