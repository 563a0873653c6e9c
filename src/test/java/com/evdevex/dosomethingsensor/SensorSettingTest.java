/*
 * Opens SensorSettingActivity by tapping a connected sensor on the main screen, then works its
 * controls. Sensitivity and time reset reach the sensor. The notification switch reaches the
 * DEVICE row and the server, and the far-away switch reaches the row. A rename reaches the row,
 * the server and the screen, and delete unregisters and disconnects the sensor.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdevex.dosomethingsensor.app.AppPreferences;
import com.evdevex.dosomethingsensor.presentation.view.activity.MyMainActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.SensorSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.SensorStandIn;

public class SensorSettingTest extends AppSupport {
    private SensorStandIn sensor;
    private SensorSettingActivity activity;

    /** Opens, from a tap on the main screen, the settings of a connected sensor of sensitivity 7. */
    private void openSettings() {
        sensor = new SensorStandIn(app, ADDRESS, 26);
        MyMainActivity main = openMainScreen();
        RecyclerView list = main.findViewById(R.id.main_rv);
        sensor.advertise();
        waitFor(() -> list.getChildAt(0).findViewById(R.id.item_device_sensor_status).isSelected());
        // Sensitivity is set to 7 through the service and confirmed on the sensor, so the screen
        // opens on a known value.
        service.adjustSensitivity(ADDRESS, 7);
        waitFor(() -> sensor.getSensitivity() == 7);
        // A plain tap, not a long press, opens the settings screen.
        list.getChildAt(0).performClick();
        activity = startedActivity(SensorSettingActivity.class);
    }

    /** Current sensitivity, new sensitivity, time reset, switches and rename. */
    @Test
    public void settingsChangeTheSensorTheServerAndTheStoredRow() {
        openSettings();
        // The seek bar is the first child of the container with that id.
        SeekBar seekBar = (SeekBar) ((ViewGroup) activity.findViewById(R.id.sensorSettingAct_seekBar)).getChildAt(0);
        waitFor(() -> seekBar.getProgress() == 7);
        seekBar.setProgress(3);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Progress 3 reaches the sensor as sensitivity 5.
        waitFor(() -> sensor.getSensitivity() == 5);

        activity.findViewById(R.id.sensorSettingAct_tv_reset).performClick();
        waitFor(() -> sensor.getClock() != 0);

        activity.findViewById(R.id.sw_detect_motion).performClick();
        String token = AppPreferences.getString(AppPreferences.TOKEN);
        // The motion switch turns notification on in the DEVICE row, and the server stores value 1
        // under this device's token.
        waitFor(() -> data().getDevice(ADDRESS).isNotification());
        assertEquals(Integer.valueOf(1), server.notificationOf(token, "26"));
        activity.findViewById(R.id.sw_far_away).performClick();
        // The far-away switch is checked right after the click, with no wait, so it is stored at
        // once.
        assertTrue(data().getDevice(ADDRESS).isFarAway());

        activity.findViewById(R.id.section_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogWithEdt_edt_entry)).setText("Porch");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new name reaches the DEVICE row, the server's entry for sensor 26 and the name shown
        // on the screen.
        waitFor(() -> "Porch".equals(data().getDevice(ADDRESS).getName()));
        assertEquals("Porch", server.sensors().get("26"));
        assertEquals("Porch", ((TextView) activity.findViewById(R.id.sensorSettingAct_tv_name)).getText().toString());
    }

    /** Delete unregisters the sensor, removes its row and drops its link. */
    @Test
    public void deleteRemovesAndDisconnectsTheSensor() {
        openSettings();
        activity.findViewById(R.id.sensorSettingAct_tv_delete).performClick();
        // Delete finishes the screen. It also removes the sensor from the server and the DEVICE
        // table and drops its link.
        waitFor(activity::isFinishing);
        assertTrue(server.sensors().isEmpty());
        assertNull(data().getDevice(ADDRESS));
        assertFalse(sensor.isConnected());
    }
}
