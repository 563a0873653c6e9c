/*
 * Follows SensorMonitorActivity from the first item of the main screen's long-press menu. The test
 * checks that it connects to SensorStandIn, resets the sensor's clock and sets its sensitivity. It
 * then syncs, shows an event the sensor records, and reports the disconnect when the link drops.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdevex.dosomethingsensor.domain.SensorDataFactory;
import com.evdevex.dosomethingsensor.presentation.view.activity.SensorMonitorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.SensorStandIn;

public class SensorMonitorTest extends AppSupport {

    /** The monitor connects, resets the time, sets sensitivity, syncs and lists events. */
    @Test
    public void monitorDrivesTheSensorAndListsItsEvents() {
        SensorStandIn sensor = new SensorStandIn(app, ADDRESS, 26);
        RecyclerView sensors = openMainScreen().findViewById(R.id.main_rv);
        sensors.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        SensorMonitorActivity activity = startedActivity(SensorMonitorActivity.class);
        TextView state = activity.findViewById(R.id.sensorDetail_tv_state);
        waitFor(() -> "State: CONNECTED".contentEquals(state.getText()));

        activity.findViewById(R.id.sensorDetail_btn_reset).performClick();
        // Reset writes a time to the sensor, and its clock becomes non-zero.
        waitFor(() -> sensor.getClock() != 0);

        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        seekBar.setProgress(10);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Progress 10 reaches the sensor as sensitivity 12.
        waitFor(() -> sensor.getSensitivity() == 12);

        activity.findViewById(R.id.sensorDetail_btn_sync).performClick();
        idle();
        long at = 1773570030000L;
        sensor.recordEvent(at);
        RecyclerView events = activity.findViewById(R.id.sensorDetail_rv);
        waitFor(() -> events.getChildCount() == 1);
        // The expected text converts the instant into the sensor's time format and parses it back,
        // so it uses the same local formatting as the row.
        String time = SensorDataFactory.parseSensorFormat(SensorStandIn.toSensorTime(at)).getLocalTime();
        assertEquals(time + "|", texts(events.getChildAt(0)));

        // Dropping the link turns the state text to DISCONNECTED.
        sensor.dropLink();
        waitFor(() -> "State: DISCONNECTED".contentEquals(state.getText()));
    }
}
