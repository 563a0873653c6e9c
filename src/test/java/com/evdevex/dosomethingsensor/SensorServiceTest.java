/*
 * Tests BLEService directly, with a handler that keeps a copy of every message it posts. Known
 * sensors connect, get notifications after 300 ms, sync and have their clock set. Notified events
 * are stored in EVENT under a CALENDAR day. Failed GATT attempts are closed and tried again, and
 * beacon binding follows the app's foreground state as MyLifecycleHandler counts it.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdevex.dosomethingsensor.app.MyLifecycleHandler;
import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;
import com.evdevex.dosomethingsensor.data.bluetooth.SensorHandler;
import com.evdevex.dosomethingsensor.data.model.EventRecord;
import com.evdevex.dosomethingsensor.domain.SensorDataFactory;
import com.evdevex.dosomethingsensor.domain.model.Event;
import com.evdevex.dosomethingsensor.presentation.view.activity.WebLoginActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.scanner.NonBeaconLeScanCallback;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.SensorStandIn;

public class SensorServiceTest extends AppSupport {
    /**
     * Copies are kept because Android recycles a Message after handleMessage returns, so holding
     * msg itself could later show cleared or reused fields.
     */
    private final List<Message> messages = new ArrayList<>();
    private SensorStandIn sensor;

    /** A stored sensor advertises; BLEService connects it and enables its notifications. */
    private BLEService connectKnownSensor() {
        // The sensor is stored first, so BLEService finds ADDRESS among its known devices.
        storeSensor(ADDRESS, "26", "Kitchen");
        sensor = new SensorStandIn(app, ADDRESS, 26);
        BLEService service = startService();
        service.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = new Message();
                copy.copyFrom(msg);
                messages.add(copy);
            }
        });
        sensor.advertise();
        waitFor(() -> has(SensorHandler.MSG_ON_DEVICE_CONNECTED));
        // 300 ms of main-looper time lets the delayed step that enables notifications run, and the
        // sync then starts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitFor(() -> has(SensorHandler.MSG_ON_START_SYNC));
        return service;
    }

    /**
     * Linear scan over every captured message for one with this what code.
     */
    private boolean has(int what) {
        for (Message m : messages) {
            if (m.what == what) {
                return true;
            }
        }
        return false;
    }

    /** Connect, notifications on after 300 ms, sync ends after 3 s, then the clock is set. */
    @Test
    public void knownSensorReconnectsSyncsAndGetsItsTimeSet() {
        connectKnownSensor();
        // The first message is the connect report, which carries the sensor's address.
        assertEquals(ADDRESS, messages.get(0).getData().getString(SensorHandler.BUNDLE_KEY_ADDRESS));
        assertFalse(has(SensorHandler.MSG_ON_STOP_SYNC));
        waitFor(() -> has(SensorHandler.MSG_ON_STOP_SYNC) && sensor.getClock() != 0);
        Event clock = SensorDataFactory.parseSensorFormat(sensor.getClock());
        // The clock the service wrote parses to the current year in GMT.
        assertEquals(Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.YEAR), clock.getYear());
    }

    /** A notified event is stored in EVENT under its CALENDAR day and reported as message 4. */
    @Test
    public void notifiedEventIsStoredAndReported() {
        TimeZone zone = TimeZone.getDefault();
        // UTC is made the default zone so the stored day and the reported text match the instant
        // on any machine. The finally block puts the old zone back for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            connectKnownSensor();
            Calendar at = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // clear() zeroes the milliseconds, so the stored time can be compared exactly.
            at.clear();
            at.set(2026, Calendar.MARCH, 15, 10, 20, 30);
            sensor.recordEvent(at.getTimeInMillis());
            waitFor(() -> has(SensorHandler.MSG_ON_EVENT_TIME));

            // The calendar lookup uses month 3 for March, while Calendar.MARCH is 2.
            assertNotNull(data().getCalendar(15, 3, 2026));
            List<EventRecord> events = data().getEventsByCalendarId(data().getCalendar(15, 3, 2026).getId());
            assertEquals(1, events.size());
            assertEquals(at.getTimeInMillis(), events.get(0).getTime());
            // The event's deviceId is the DEVICE row id, not the sensor's id "26".
            assertEquals(data().getDevice(ADDRESS).getId(), events.get(0).getDeviceId());
            // The event report is the last message, and its text gives the time in UTC as
            // day-month-year.
            Message reported = messages.get(messages.size() - 1);
            assertEquals("15-03-2026 10:20:30", reported.getData().getString(SensorHandler.BUNDLE_KEY_DATA));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A connection that drops before discovery, or whose discovery fails, is closed and tried anew. */
    @Test
    public void failedConnectionsAreClosedAndTriedAgain() {
        storeSensor(ADDRESS, "26", "Kitchen");
        startService().setHandler(new Handler(Looper.getMainLooper()));
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName("DoSomeThings");
        List<BluetoothGatt> tries = new ArrayList<>();
        // The interceptor records every BluetoothGatt the service opens, in order.
        shadowOf(device).setGattConnectionInterceptor(tries::add);
        NonBeaconLeScanCallback advertisement = BeaconManager.getInstanceForApplication(app).getNonBeaconLeScanCallback();

        // Each replayed scan result, with RSSI -60 and an empty record, makes the service try to
        // connect.
        advertisement.onNonBeaconLeScan(device, -60, new byte[0]);
        // The first attempt drops with status 133 before service discovery.
        shadowOf(tries.get(0)).getGattCallback().onConnectionStateChange(tries.get(0), 133, BluetoothProfile.STATE_DISCONNECTED);
        advertisement.onNonBeaconLeScan(device, -60, new byte[0]);
        shadowOf(tries.get(1)).notifyConnection(ADDRESS);
        // The second attempt connects, but its service discovery fails.
        shadowOf(tries.get(1)).getGattCallback().onServicesDiscovered(tries.get(1), BluetoothGatt.GATT_FAILURE);
        advertisement.onNonBeaconLeScan(device, -60, new byte[0]);

        // Three attempts were made, and the two failed ones were closed. The third, still pending,
        // stays open.
        assertEquals(3, tries.size());
        assertTrue(shadowOf(tries.get(0)).isClosed());
        assertTrue(shadowOf(tries.get(1)).isClosed());
        assertFalse(shadowOf(tries.get(2)).isClosed());
    }

    /** In the background BLEService stops beacon scanning; in front again it resumes. */
    @Test
    public void backgroundStopsScanningAndForegroundResumesIt() throws Exception {
        // MyLifecycleHandler's static counters are reset so that activities from earlier tests do
        // not count toward the foreground state.
        setStatic(MyLifecycleHandler.class, "started", 0);
        setStatic(MyLifecycleHandler.class, "stopped", 0);
        setStatic(MyLifecycleHandler.class, "isFirst", true);
        BLEService service = startService();
        BeaconManager beacons = BeaconManager.getInstanceForApplication(app);
        assertTrue(beacons.isBound(service));

        ActivityController<WebLoginActivity> screen = Robolectric.buildActivity(WebLoginActivity.class).setup();
        // Stopping the only activity sends the app to the background, and the service unbinds from
        // the beacon manager.
        screen.pause().stop();
        assertFalse(beacons.isBound(service));
        // Restarting the activity brings the app back to the front, and the binding returns.
        screen.restart().start();
        assertTrue(beacons.isBound(service));
    }
}
