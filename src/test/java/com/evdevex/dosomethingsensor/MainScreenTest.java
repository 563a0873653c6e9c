/*
 * Exercises MyMainActivity against the test server held by AppSupport. openWithNotification signs
 * in, registers sensor 26 as Kitchen on the server, turns on its notification for this device's
 * token, then opens the main screen. The tests check the synced row and its connection marker,
 * deletion from the long-press menu, and logout with the server up and down.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.evdevex.dosomethingsensor.app.AppPreferences;
import com.evdevex.dosomethingsensor.data.model.DssRecord;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.presentation.view.activity.MyMainActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.WebLoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.SensorStandIn;

public class MainScreenTest extends AppSupport {
    private MyMainActivity activity;
    private RecyclerView list;
    /**
     * The token stored at sign-in, which the server uses as the key for this device's
     * notifications and enabled state.
     */
    private String token;

    /** The main screen, with motion notification on for its sensor. */
    private void openWithNotification() {
        signIn();
        token = AppPreferences.getString(AppPreferences.TOKEN);
        server.addSensor("26", "Kitchen");
        // await() holds the test until the REST callback arrives. This way the notification is
        // already on the server when the main screen opens and syncs.
        Answer added = new Answer();
        new DSSRest().addNotificationDevice("Kitchen", token, "26", added);
        added.await();
        activity = openMainScreen();
        list = activity.findViewById(R.id.main_rv);
    }

    /** The server's list is synced into DEVICE and shown with its connection state. */
    @Test
    public void listsSyncedSensorsAndTheirConnectionState() {
        openWithNotification();
        // The sensor exists from here but advertises only later, so the row first shows it as not
        // connected.
        SensorStandIn sensor = new SensorStandIn(app, ADDRESS, 26);
        // The row's texts, each followed by "|", are the name and "ID: 26".
        assertEquals("Kitchen|ID: 26|", texts(list.getChildAt(0)));
        DssRecord record = data().getDevice(ADDRESS);
        assertEquals("Kitchen", record.getName());
        assertTrue(record.isNotification());
        assertFalse(list.getChildAt(0).findViewById(R.id.item_device_sensor_status).isSelected());

        sensor.advertise();
        // Advertising connects the sensor, and the status view turns selected. After 300 ms more
        // of main-looper time the sync dialog appears.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.item_device_sensor_status).isSelected());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Syncing data...|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** Delete from a long press removes the sensor on the server, in DEVICE and the list. */
    @Test
    public void longPressDeletesTheSensor() {
        openWithNotification();
        assertTrue(list.getChildAt(0).performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, 1, 1);
        // Once the list is empty, the sensor is also gone from the server and from the DEVICE
        // table.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.sensors().isEmpty());
        assertTrue(data().getDevices().isEmpty());
    }

    /** Logout disables this device's notifications, clears the code and shows sign-in. */
    @Test
    public void logoutClearsTheCodeAndShowsSignIn() {
        openWithNotification();
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        waitFor(() -> activity.isFinishing());
        // The server records this token as disabled after logout.
        assertEquals(Boolean.FALSE, server.deviceEnabled(token));
        assertEquals("", AppPreferences.getString(AppPreferences.CODE));
        assertEquals(WebLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutWithoutTheServerKeepsTheCode() {
        openWithNotification();
        // With the server stopped, logout fails with a toast. The stored code stays as it was and
        // the main screen stays open.
        server.stop();
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        waitFor(() -> "Log out failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("code-1", AppPreferences.getString(AppPreferences.CODE));
        assertFalse(activity.isFinishing());
    }
}
