/*
 * Drives the add-sensor path end to end through ScanListActivity, the bound BLEService, the local
 * database and the cloud server. Each step is gated by waitFor, because scanning, connecting and
 * the server's answer take real time.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evdevex.dosomethingsensor.data.model.DssRecord;
import com.evdevex.dosomethingsensor.presentation.view.activity.ScanListActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.SensorStandIn;

public class AddSensorTest extends AppSupport {

    /** A new sensor is listed, connected, its id read, named and registered. */
    @Test
    public void newSensorIsNamedAndRegistered() {
        signIn();
        // The service must exist before the activity is built, since startService registers the
        // binder that the activity's bind receives.
        startService();
        ScanListActivity activity = Robolectric.buildActivity(ScanListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.scan_rv);
        SensorStandIn sensor = new SensorStandIn(app, ADDRESS, 0x1A);

        sensor.advertise();
        waitFor(() -> list.getChildCount() == 1);
        // The row holds one text, the advertised name, so texts ends with a single bar.
        assertEquals("DoSomeThings-" + ADDRESS + "|", texts(list.getChildAt(0)));

        list.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // the id the sensor reports in hex (1A) is stored in decimal
        assertEquals("26", data().getDevice(ADDRESS).getDeviceId());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogWithEdt_edt_entry)).setText("Hall");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Finishing marks the end of the add flow, so the server and the database are checked only
        // after it.
        waitFor(activity::isFinishing);
        assertEquals(Collections.singletonMap("26", "Hall"), server.sensors());
        DssRecord record = data().getDevice(ADDRESS);
        assertEquals("Hall", record.getName());
        assertTrue(sensor.isConnected());
    }
}
