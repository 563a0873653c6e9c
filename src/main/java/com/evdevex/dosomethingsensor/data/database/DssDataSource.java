/*
 * Single entry point to the local database, scoped as a Dagger singleton; it forwards device,
 * event and calendar calls to DssDbUtils, EventDbUtils and CalendarDbUtils. Most methods are
 * synchronized on this object, but the device update, remove and sync methods are not. syncDevices
 * reconciles stored devices with a server list by device id: absent ones are removed, matching
 * ones take the server's name and unknown ones are added. syncDevicesStatus clears every
 * notification flag and then sets the ones the server reports.
 */
package com.evdevex.dosomethingsensor.data.database;

import android.content.Context;

import com.evdevex.dosomethingsensor.data.model.DssRecord;
import com.evdevex.dosomethingsensor.data.model.EventRecord;
import com.evdevex.dosomethingsensor.data.network.DssResp;
import com.evdevex.dosomethingsensor.data.network.DssStatusResp;
import com.evdevex.dosomethingsensor.domain.model.DssCalendar;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class DssDataSource {

	public static final String TAG = DssDataSource.class.getSimpleName();

	private DssSQLiteHelper mDssSQLiteHelper;
	private DssDbUtils mDssDbUtils;
	private EventDbUtils mEventDbUtils;
	private CalendarDbUtils mCalendarDbUtils;
	private Context mContext;

	@Inject
	public DssDataSource(Context context) {
		mContext = context;
		mDssSQLiteHelper = new DssSQLiteHelper(mContext);
		mDssDbUtils = new DssDbUtils(context);
		mEventDbUtils = new EventDbUtils(context);
		mCalendarDbUtils = new CalendarDbUtils(context);
	}

	public synchronized void addDevice(final String address) {
		mDssDbUtils.addDevice(address);
	}

	public void updateDevice(String address, String deviceId) {
		mDssDbUtils.updateDevice(address, deviceId);
	}

	public void updateDeviceName(String address, String deviceName) {
		mDssDbUtils.updateDeviceName(address, deviceName);
	}

	public void saveNotification(String address, boolean isEnable) {
		mDssDbUtils.updateEnableNotification(address, isEnable);
	}

	public void saveFarAway(String address, boolean isEnable) {
		mDssDbUtils.updateEnableFaraway(address, isEnable);
	}

	public void removeDevice(long id) {
		mDssDbUtils.removeDevice(id);
	}

	public synchronized List<DssRecord> getDevices() {
		return mDssDbUtils.getDevices();
	}

	/**
	 * The order of steps matters. updateDssRecord both builds the removal list and copies server
	 * names onto matching records in currentDevices, and updateDeviceByList writes those names
	 * once removed records are dropped. For stored ids A and B and server ids B and C, A is
	 * removed, B is renamed and C is added. The return value is a fresh read of the table.
	 */
	public List<DssRecord> syncDevices(List<DssResp> devices) {
		final List<DssRecord> currentDevices = mDssDbUtils.getDevices();
		final List<DssRecord> removeRecords = updateDssRecord(currentDevices, devices);
		final List<DssResp> newDevices = findNewDss(devices, currentDevices);
		Timber.tag(TAG).e("size removed: %d", removeRecords.size());
		Timber.tag(TAG).e("size new: %d", newDevices.size());
		removeDeviceByList(removeRecords);
		// The removed records are the very objects held in currentDevices, so removeAll finds each
		// one.
		currentDevices.removeAll(removeRecords);
		updateDeviceByList(currentDevices);
		addNewDevice(newDevices);

		return mDssDbUtils.getDevices();
	}

	private void removeDeviceByList(List<DssRecord> removeRecords) {
		for (DssRecord r : removeRecords) {
			mDssDbUtils.removeDevice(r.getId());
		}
	}

	private void updateDeviceByList(List<DssRecord> currentDevices) {
		for (DssRecord r : currentDevices) {
			mDssDbUtils.updateDeviceNameByDeviceId(r.getDeviceId(), r.getName());
		}
	}

	private void addNewDevice(List<DssResp> newDevices) {
		for (DssResp d : newDevices) {
			mDssDbUtils.addDevice(d.getId(), d.getName());
		}
	}

	/**
	 * Overwrites the name of each stored record found in the server list and returns the records
	 * with no match. Ids are compared ignoring case, so "ab12" matches "AB12".
	 */
	private List<DssRecord> updateDssRecord(List<DssRecord> currentRecords, List<DssResp> newDevices) {
		final List<DssRecord> removeList = new ArrayList<DssRecord>();
		for (DssRecord current : currentRecords) {
			boolean isFound = false;
			for (DssResp newDevice : newDevices) {
				if (current.getDeviceId().equalsIgnoreCase(newDevice.getId())) {
					current.setName(newDevice.getName());
					isFound = true;
					break;
				}
			}
			if (!isFound) {
				removeList.add(current);
			}
		}
		return removeList;
	}

	/**
	 * Returns the server entries whose id, ignoring case, matches no stored record; these become
	 * new rows in addNewDevice.
	 */
	private List<DssResp> findNewDss(List<DssResp> newDevices, List<DssRecord> currentRecords) {
		final List<DssResp> result = new ArrayList<DssResp>();
		for (DssResp newDevice : newDevices) {
			boolean isFound = false;
			for (DssRecord current : currentRecords) {
				if (newDevice.getId().equalsIgnoreCase(current.getDeviceId())) {
					isFound = true;
					break;
				}
			}
			if (!isFound) {
				result.add(newDevice);
			}
		}
		return result;
	}

	/**
	 * Because every flag is cleared first, a device missing from the status list ends up disabled.
	 * A status whose enable is 1 sets true; any other value sets false.
	 */
	public void syncDevicesStatus(List<DssStatusResp> dssStatusResp) {
		final List<DssRecord> devices = mDssDbUtils.getDevices();
		for (DssRecord r : devices) {
			mDssDbUtils.updateEnableNotificationByDeviceId(r.getDeviceId(), false);
		}
		for (DssStatusResp s : dssStatusResp) {
			mDssDbUtils.updateEnableNotificationByDeviceId(s.getId(), s.getEnable() == 1);
		}

	}

	public synchronized DssRecord getDevice(String address) {
		return mDssDbUtils.getDevice(address);
	}

	public synchronized DssRecord getDeviceById(long id) {
		return mDssDbUtils.getDeviceById(id);
	}

	public synchronized void addEvent(EventRecord event) {
		mEventDbUtils.addEvent(event);
	}

	public synchronized long addEvent(long deviceId, long timeInMilliseconds, long calendarId) {
		return mEventDbUtils.addEvent(deviceId, timeInMilliseconds, calendarId);
	}

	public synchronized void addEvents(final List<EventRecord> events) {
		mEventDbUtils.addEvents(events);
	}

	public synchronized List<EventRecord> getEventsByDeviceId(final long deviceId) {
		return mEventDbUtils.getEventsByDeviceId(deviceId);
	}

	public synchronized List<EventRecord> getEventsByCalendarId(long calendarId) {
		return mEventDbUtils.getEventsByCalendarId(calendarId);
	}

	public synchronized List<DssRecord> getDssDeviceByCalendarId(long calendarId) {
		return mEventDbUtils.getDssDeviceByCalendarId(calendarId);
	}

	public synchronized List<EventRecord> getAllEvents() {
		return mEventDbUtils.getAllEvents();
	}

	public synchronized void removeEventByDeviceId(long id) {
		mEventDbUtils.removeEventByDeviceId(id);
	}

	public synchronized long addCalendar(long deviceId, int date, int month, int year) {
		return mCalendarDbUtils.addCalendar(deviceId, date, month, year);
	}

	public synchronized DssCalendar getCalendar(int date, int month, int year) {
		return mCalendarDbUtils.getCalendar(date, month, year);
	}

	public synchronized List<DssCalendar> getCalendarsByMonth(int month, int year) {
		return mCalendarDbUtils.getCalendarsByMonth(month, year);
	}

	public synchronized List<DssCalendar> getAllCalendars() {
		return mCalendarDbUtils.getAllCalendars();
	}

	public synchronized void removeCalendarById(final long id) {
		mCalendarDbUtils.removeCalendarById(id);
	}

	public synchronized void removeCalendarByDeviceId(final long id) {
		mCalendarDbUtils.removeCalendarByDeviceId(id);
	}
}
