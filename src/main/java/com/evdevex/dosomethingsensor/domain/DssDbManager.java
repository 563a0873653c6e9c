/*
 * Wraps the injected data source as a domain store for paired sensors, their detected events and
 * the calendar days those events fall on. A Bluetooth address is turned into a device record
 * through getDevice, and that record's numeric id then keys events and calendars. The
 * list-returning reads pass raw records through a mapper and return domain models. storeEvent
 * finds or creates the day's calendar row before writing the event, so the event always has a
 * calendar id. Several methods only forward to the data source.
 */
package com.evdevex.dosomethingsensor.domain;

import android.text.TextUtils;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.model.DssRecord;
import com.evdevex.dosomethingsensor.data.model.EventRecord;
import com.evdevex.dosomethingsensor.data.network.DssResp;
import com.evdevex.dosomethingsensor.data.network.DssStatusResp;
import com.evdevex.dosomethingsensor.domain.mapper.DssCalendarDataMapper;
import com.evdevex.dosomethingsensor.domain.mapper.EventRecordDataMapper;
import com.evdevex.dosomethingsensor.domain.mapper.SensorDataMapper;
import com.evdevex.dosomethingsensor.domain.model.DssCalendar;
import com.evdevex.dosomethingsensor.domain.model.DssEvent;
import com.evdevex.dosomethingsensor.domain.model.Event;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.evdevex.dosomethingsensor.internal.di.PerActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@PerActivity
public class DssDbManager {

    private static final String TAG = DssDbManager.class.getSimpleName();
    /**
     * Set only by the injected constructor; every method reads and writes through it.
     */
    DssDataSource mDatasource;

    @Inject
    public DssDbManager(DssDataSource datasource) {
        mDatasource = datasource;
    }

    /**
     * Returns true only when no record exists for the address and one was added. An address that
     * is already stored leaves the data unchanged and returns false.
     */
    public boolean addNewDevice(String address){
        boolean isSuccess = false;
        DssRecord record = mDatasource.getDevice(address);
        if (record == null) {
            Timber.tag(TAG).e("");
            mDatasource.addDevice(address);
            isSuccess = true;
        }
        return isSuccess;
    }

    public List<Sensor> getSensors() {
        List<DssRecord> devices = mDatasource.getDevices();
        SensorDataMapper mapper = new SensorDataMapper();
        return mapper.transform(devices);
    }

    /**
     * Does nothing when the address has no device record, so events for unknown sensors are
     * dropped. The event row holds the record's local id, not the address.
     */
    public void addEvent(String address, long timeMillisec) {
        DssRecord record = mDatasource.getDevice(address);
        if(record != null) {
            EventRecord eventRecord = new EventRecord(timeMillisec, record.getId());
            mDatasource.addEvent(eventRecord);
        }
    }

    /**
     * Maps every stored device to a sensor and compares addresses ignoring letter case, skipping
     * sensors with a null address. An empty store returns true.
     */
    public boolean checkSensorIsNew(String sensorAddress) {
        boolean isNew = true;
        List<DssRecord> records = mDatasource.getDevices();
        SensorDataMapper mapper = new SensorDataMapper();
        List<Sensor> sensors = mapper.transform(records);
        for (Sensor s : sensors) {
            if (s.getAddress()!= null && s.getAddress().equalsIgnoreCase(sensorAddress)) {
                isNew = false;
                break;
            }
        }
        return isNew;
    }

    /**
     * Returns false without writing when the address is unknown. Otherwise the event is written
     * with the device's local id, its timestamp and the id of the calendar row for its day.
     */
    public boolean storeEvent(String deviceAddress, Event event) {
        DssRecord deviceRecord = mDatasource.getDevice(deviceAddress);
        if (deviceRecord == null) {
            return false;
        }

        // The calendar is looked up by date alone, with no device. Two sensors with events on the
        // same day therefore share one row, and the device id given to addCalendar is that of the
        // sensor that first created it.
        DssCalendar calendar = mDatasource.getCalendar(event.getDate(),event.getMonth(),event.getYear());
        long calendarId;
        if(calendar == null) {
            calendarId = mDatasource.addCalendar(deviceRecord.getId(), event.getDate(), event.getMonth(), event.getYear());
        } else {
            calendarId = calendar.getId();
        }

        mDatasource.addEvent(deviceRecord.getId(), event.getTimeMilliseconds(), calendarId);

        return true;
    }

    public List<Calendar> getCalendars() {
        List<DssCalendar> dssCalendars = mDatasource.getAllCalendars();
        DssCalendarDataMapper mapper = new DssCalendarDataMapper();
        return mapper.transform(dssCalendars);
    }

    /**
     * Returns an empty list, not null, when no calendar row exists for that day.
     */
    public List<DssEvent> getEventByCalendar(int day, int month, int year) {
        DssCalendar calendar = mDatasource.getCalendar(day, month, year);
        if (calendar != null) {
            List<EventRecord> events = mDatasource.getEventsByCalendarId(calendar.getId());
            EventRecordDataMapper mapper = new EventRecordDataMapper();
            return mapper.transform(events);
        }
        return Collections.emptyList();
    }


    /**
     * Same lookup as getEventByCalendar. Before mapping, each event is also given the device id
     * string of its sensor record, found through the event's local device id.
     */
    public List<DssEvent> getEventByCalendarV1(int day, int month, int year) {
        DssCalendar calendar = mDatasource.getCalendar(day, month, year);
        if (calendar != null) {
            List<EventRecord> events = mDatasource.getEventsByCalendarId(calendar.getId());
            // Issues one device query per event, so a day with 20 events makes 20 lookups.
            for (EventRecord e : events) {
                DssRecord r = mDatasource.getDeviceById(e.getDeviceId());
                e.setRealDeviceId(r.getDeviceId());
            }
            EventRecordDataMapper mapper = new EventRecordDataMapper();
            return mapper.transform(events);
        }
        return Collections.emptyList();
    }

    /**
     * Unlike the event queries, this returns null rather than an empty list when the day has no
     * calendar row, so callers must check for null.
     */
    public List<Sensor> getSensorByCalendar(int day, int month, int year) {
        DssCalendar calendar = mDatasource.getCalendar(day, month, year);
        if (calendar != null) {
            List<DssRecord> records = mDatasource.getDssDeviceByCalendarId(calendar.getId());
            SensorDataMapper mapper = new SensorDataMapper();
            return mapper.transform(records);
        }
        return null;
    }

    /**
     * Rows go in this order: events first, then calendars, then the device row. All are keyed by
     * the sensor's local id; a day that another sensor's events share keeps its calendar.
     */
    public void removeSensor(Sensor sensor) {
        mDatasource.removeEventByDeviceId(sensor.getLocalId());
        mDatasource.removeCalendarByDeviceId(sensor.getLocalId());
        mDatasource.removeDevice(sensor.getLocalId());
        Timber.tag(TAG).e("remove sensor");
    }

    /**
     * Returns true only for a stored device whose device id is null or empty. An unknown address
     * returns false, so false does not prove the record exists.
     */
    public boolean isDeviceIdMissing(String address) {
        DssRecord dssRecord = mDatasource.getDevice(address);
        if (dssRecord != null) {
            return TextUtils.isEmpty(dssRecord.getDeviceId());
        }
        return false;
    }

    public void updateDeviceId(String address, String deviceId) {
        mDatasource.updateDevice(address, deviceId);
    }

    /**
     * Precondition: a record must exist for the address, because it is dereferenced without a
     * check.
     */
    public String getDeviceId(String address) {
        DssRecord record = mDatasource.getDevice(address);
        return record.getDeviceId();
    }

    public void updateDeviceName(String address, String deviceName) {
        mDatasource.updateDeviceName(address, deviceName);
    }

    public void saveNotificationValue(String address, boolean enable) {
        mDatasource.saveNotification(address, enable);
    }

    public void saveFarAwayValue(String address, boolean enable) {
        mDatasource.saveFarAway(address, enable);
    }

    /**
     * Hands the server response list to the data source and returns the records it gives back.
     */
    public List<DssRecord> syncSensor(List<DssResp> data) {
        return mDatasource.syncDevices(data);
    }

    public void syncSensorStatus(List<DssStatusResp> data) {
        mDatasource.syncDevicesStatus(data);

    }

    /**
     * Only logs two counts: the calendars of a fixed month and year, and the events of the device
     * that getDevice finds for the given value.
     */
    public void testSync(String deviceId) {
        List<DssCalendar> calendars = mDatasource.getCalendarsByMonth(9, 2016);
        Timber.tag(TAG).e("size of calendar: %s", calendars.size());

        DssRecord deviceRecord = mDatasource.getDevice(deviceId);
        if (deviceRecord != null) {
            List<EventRecord> records = mDatasource.getEventsByDeviceId(deviceRecord.getId());
            Timber.tag(TAG).e("size of event record: %s", records.size());
        }
    }
}
