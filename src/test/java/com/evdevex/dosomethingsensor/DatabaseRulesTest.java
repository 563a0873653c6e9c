/*
 * Checks the rules that DssDataSource and DssDbManager keep when the server's device list is
 * mirrored locally and when events are filed under calendar days. The first two tests parse server
 * replies with Gson, feed them to syncDevices and syncDevicesStatus, then read the stored rows
 * back. The middle tests store events through DssDbManager, query them by day and remove sensors.
 * The last test reads an id through BLEService and maps an event to its upload form with
 * DssEventDataMapper.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.model.DssRecord;
import com.evdevex.dosomethingsensor.data.model.ServerEventRecord;
import com.evdevex.dosomethingsensor.data.network.DssResp;
import com.evdevex.dosomethingsensor.data.network.DssStatusResp;
import com.evdevex.dosomethingsensor.domain.DssDbManager;
import com.evdevex.dosomethingsensor.domain.mapper.DssEventDataMapper;
import com.evdevex.dosomethingsensor.domain.model.DssCalendar;
import com.evdevex.dosomethingsensor.domain.model.DssEvent;
import com.evdevex.dosomethingsensor.domain.model.Event;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** The device-list sync with the server, and event and calendar storage. */
public class DatabaseRulesTest extends AppSupport {
    /**
     * A second sensor address. The tests pair it with device id "27" and the name Hall, beside
     * ADDRESS as Kitchen with id "26".
     */
    private static final String OTHER = "AA:BB:CC:DD:EE:02";

    /**
     * Gson needs a TypeToken made as an anonymous subclass at each call so that the element type,
     * DssResp or DssStatusResp, survives erasure. Gson then builds objects of that type instead of
     * generic maps.
     */
    private static <T> List<T> json(String text, TypeToken<List<T>> type) {
        return new Gson().fromJson(text, type.getType());
    }

    /**
     * Date, month and year pick the calendar day, and the month is stored 1-based (2 is February).
     * The time value tells apart events on the same day, and the tests use it to check their
     * order.
     */
    private static Event event(int date, int month, int year, long time) {
        Event e = new Event("", time);
        e.setDate(date);
        e.setMonth(month);
        e.setYear(year);
        return e;
    }

    @Test
    public void serverListRemovesRenamesAndAddsDevices() {
        DssDataSource data = data();
        // The first reply stores a1 as A and b1 as B.
        data.syncDevices(json("[{\"id\":\"a1\",\"name\":\"A\"},{\"id\":\"b1\",\"name\":\"B\"}]",
                new TypeToken<List<DssResp>>() { }));
        // The second reply leaves out a1, sends b1 in upper case as B1 with the new name B2, and
        // adds c1. The result keeps b1 under its stored lower-case id, so ids match ignoring case:
        // a1 is removed, b1 is renamed and c1 is added, two rows in all.
        List<DssRecord> after = data.syncDevices(json("[{\"id\":\"B1\",\"name\":\"B2\"},{\"id\":\"c1\",\"name\":\"C\"}]",
                new TypeToken<List<DssResp>>() { }));
        assertEquals(2, after.size());
        List<String> names = new ArrayList<>();
        for (DssRecord r : after) {
            names.add(r.getDeviceId() + "=" + r.getName());
        }
        assertTrue(names.contains("b1=B2"));
        assertTrue(names.contains("c1=C"));
    }

    @Test
    public void notificationStatusTurnsOffDevicesTheServerLeavesOut() {
        storeSensor(ADDRESS, "26", "Kitchen");
        storeSensor(OTHER, "27", "Hall");
        // Hall's notification is turned on first, so the test can show that the status sync turns
        // it off. The reply lists only dss 26 with enable 1, so Kitchen stays on and Hall, which
        // the reply leaves out, ends off.
        data().saveNotification(OTHER, true);
        data().syncDevicesStatus(json("[{\"dss\":\"26\",\"name\":\"Kitchen\",\"enable\":1}]",
                new TypeToken<List<DssStatusResp>>() { }));
        assertTrue(data().getDevice(ADDRESS).isNotification());
        assertFalse(data().getDevice(OTHER).isNotification());
    }

    @Test
    public void eventsOfOneDayShareItsCalendarRow() {
        DssDbManager manager = new DssDbManager(data());
        storeSensor(ADDRESS, "26", "Kitchen");
        storeSensor(OTHER, "27", "Hall");
        // An address with no stored sensor is refused, and storeEvent returns false.
        assertFalse(manager.storeEvent("00:00:00:00:00:00", event(1, 2, 2026, 1)));
        // Kitchen and Hall both record on 1 February 2026 and share one calendar row. Kitchen's
        // event on 2 February gets a row of its own.
        assertTrue(manager.storeEvent(ADDRESS, event(1, 2, 2026, 10)));
        assertTrue(manager.storeEvent(OTHER, event(1, 2, 2026, 20)));
        assertTrue(manager.storeEvent(ADDRESS, event(2, 2, 2026, 30)));

        DssCalendar first = data().getCalendar(1, 2, 2026);
        assertNotEquals(first.getId(), data().getCalendar(2, 2, 2026).getId());
        assertEquals(2, data().getEventsByCalendarId(first.getId()).size());
        assertEquals(2, manager.getSensorByCalendar(1, 2, 2026).size());
        List<DssEvent> events = manager.getEventByCalendarV1(1, 2, 2026);
        // The event with the later time, Hall's 20, comes first, ahead of Kitchen's 10, though
        // Kitchen's was stored first.
        assertEquals("27", events.get(0).getRealDeviceId());
        // the calendar screen gets months 0-11
        assertEquals(Calendar.FEBRUARY, manager.getCalendars().get(0).get(Calendar.MONTH));
        // A day with no events gives an empty list, not null.
        assertTrue(manager.getEventByCalendar(3, 2, 2026).isEmpty());
    }

    @Test
    public void removingASensorRemovesItsEventsAndDays() {
        DssDbManager manager = new DssDbManager(data());
        storeSensor(ADDRESS, "26", "Kitchen");
        storeSensor(OTHER, "27", "Hall");
        // Kitchen alone owns 5 June, Hall alone owns 6 June, and 7 June holds one event of each.
        manager.storeEvent(ADDRESS, event(5, 6, 2026, 10));
        manager.storeEvent(OTHER, event(6, 6, 2026, 20));
        // a day that Kitchen began and Hall shares
        manager.storeEvent(ADDRESS, event(7, 6, 2026, 30));
        manager.storeEvent(OTHER, event(7, 6, 2026, 40));
        Sensor kitchen = null;
        for (Sensor s : manager.getSensors()) {
            if (ADDRESS.equals(s.getAddress())) {
                kitchen = s;
            }
        }
        // Removing Kitchen deletes its row, its events and its 5 June day. The 7 June day stays
        // because Hall still has an event there, which leaves events on 6 and 7 June and two days.
        manager.removeSensor(kitchen);
        assertNull(data().getDevice(ADDRESS));
        assertNull(data().getCalendar(5, 6, 2026));
        assertEquals(2, data().getAllEvents().size());
        assertEquals(2, data().getAllCalendars().size());
        assertEquals(1, manager.getEventByCalendar(7, 6, 2026).size());
        // Once the last sensor goes, no day keeps an event and the calendar table ends empty.
        manager.removeSensor(manager.getSensors().get(0));
        assertTrue(data().getAllCalendars().isEmpty());
    }

    @Test
    public void knownSensorsAreMatchedByAddressIgnoringCase() {
        DssDbManager manager = new DssDbManager(data());
        // The address is new until addNewDevice stores it. A second add of the same address is
        // refused, and the lower-case form also counts as known, so only one row exists.
        assertTrue(manager.checkSensorIsNew(ADDRESS));
        assertTrue(manager.addNewDevice(ADDRESS));
        assertFalse(manager.addNewDevice(ADDRESS));
        assertFalse(manager.checkSensorIsNew(ADDRESS.toLowerCase()));
        // a new row has no id yet: the id is read after the time is set
        assertTrue(manager.isDeviceIdMissing(ADDRESS));
        // Once updateDeviceId stores "26", the id is no longer missing.
        manager.updateDeviceId(ADDRESS, "26");
        assertFalse(manager.isDeviceIdMissing(ADDRESS));
        assertEquals(1, data().getDevices().size());
    }

    @Test
    public void uploadRecordCarriesTheRegisteredIdAndSeconds() {
        data().addDevice(ADDRESS);
        // BLEService is started and given a main-looper handler, then onReadDeviceId stores the id
        // against ADDRESS.
        startService().setHandler(new Handler(Looper.getMainLooper()));
        // a 32-bit id with its high bit set
        service.onReadDeviceId(ADDRESS, "80000001");
        DssEvent event = new DssEvent(1);
        event.setTime(1700000000123L);
        event.setRealDeviceId(data().getDevice(ADDRESS).getDeviceId());
        ServerEventRecord record = new DssEventDataMapper().transform(event);
        // Hex 80000001 is 2^31 + 1 = 2147483649. It comes back as that long value and not as a
        // negative 32-bit int.
        assertEquals(2147483649L, record.getDss_id());
        // 1700000000123 ms is cut to whole seconds, 1700000000, and the 123 ms are dropped.
        assertEquals(1700000000L, record.getTime());
        assertEquals(2, record.getEvent());
    }
}
