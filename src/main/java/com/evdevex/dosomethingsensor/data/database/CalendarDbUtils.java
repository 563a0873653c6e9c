/*
 * Stores and reads rows of the CALENDAR table, one per day, holding DATE, MONTH, YEAR and the
 * owning DEVICE_ID. Every method is synchronized on the instance and opens and closes its own
 * database, so calls never share a connection, and writes run inside a transaction. Reads map each
 * row to a DssCalendar whose id is the row's _id, the value that EVENT rows refer to through
 * CALENDAR_ID.
 */
package com.evdevex.dosomethingsensor.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdevex.dosomethingsensor.domain.model.DssCalendar;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CalendarDbUtils extends BaseDbUtils {

	private static final String TAG = CalendarDbUtils.class.getSimpleName();

	public CalendarDbUtils(Context context) {
		super(context);
	}

	/**
	 * Returns the new _id, or -1 when SQLiteDatabase.insert fails. The method itself does not look
	 * for an existing row for the same day.
	 */
	public synchronized long addCalendar(long deviceId, int date, int month, int year) {
		final SQLiteDatabase database = open();
		database.beginTransaction();
		// init value
		final ContentValues value = new ContentValues();
		value.put("DATE", date);
		value.put("MONTH", month);
		value.put("YEAR", year);
		value.put("DEVICE_ID", deviceId);

		final long insertId = database.insert("CALENDAR", null, value);
		// Marking the transaction successful before endTransaction is what commits the insert.
		database.setTransactionSuccessful();
		database.endTransaction();
		close(database);
		return insertId;
	}

	/**
	 * Matches on day, month and year only, across all devices. When several rows match, the first
	 * row from the cursor wins; when none match, the result is null.
	 */
	public synchronized DssCalendar getCalendar(int date, int month, int year) {
		final SQLiteDatabase database = open();

		final String selection = "DATE = ? AND MONTH = ? AND YEAR = ?";

		final String[] selectionArgs = new String[] { String.valueOf(date), String.valueOf(month),
				String.valueOf(year) };

		final Cursor cursor = database.query("CALENDAR", null, selection, selectionArgs, null, null, null);
		DssCalendar calendar = null;
		// moveToFirst is false on an empty result, which leaves calendar null.
		if (cursor.moveToFirst()) {

			final long id = getLongFromColumnName(cursor, "_id");
			final int dateColumn = getIntFromColumnName(cursor, "DATE");
			final int monthColumn = getIntFromColumnName(cursor, "MONTH");
			final int yearColumn = getIntFromColumnName(cursor, "YEAR");
			final long deviceIdColumn = getLongFromColumnName(cursor, "DEVICE_ID");

			calendar = new DssCalendar(id);
			calendar.setDate(dateColumn);
			calendar.setMonth(monthColumn);
			calendar.setYear(yearColumn);
			calendar.setDeviceId(deviceIdColumn);

		}
		cursor.close();
		close(database);
		return calendar;
	}

	/**
	 * Returns the rows for that month and year from any device, as an empty list rather than null
	 * when there are none.
	 */
	public synchronized List<DssCalendar> getCalendarsByMonth(int month, int year) {
		final SQLiteDatabase database = open();

		final String selection = "MONTH = ? AND YEAR = ?";

		final String[] selectionArgs = new String[] { String.valueOf(month), String.valueOf(year) };

		final Cursor cursor = database.query("CALENDAR", null, selection, selectionArgs, null, null, null);
		final List<DssCalendar> calendars = new ArrayList<DssCalendar>();
		if (cursor.moveToFirst()) {
			do {
				final long id = getLongFromColumnName(cursor, "_id");
				final int dateColumn = getIntFromColumnName(cursor, "DATE");
				final int monthColumn = getIntFromColumnName(cursor, "MONTH");
				final int yearColumn = getIntFromColumnName(cursor, "YEAR");
				final long deviceIdColumn = getLongFromColumnName(cursor, "DEVICE_ID");

				final DssCalendar calendar = new DssCalendar(id);
				calendar.setDate(dateColumn);
				calendar.setMonth(monthColumn);
				calendar.setYear(yearColumn);
				calendar.setDeviceId(deviceIdColumn);
				calendars.add(calendar);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close(database);
		return calendars;
	}

	/**
	 * Returns every row in cursor order, or an empty list when the table is empty.
	 */
	public synchronized List<DssCalendar> getAllCalendars() {
		final SQLiteDatabase database = open();

		final Cursor cursor = database.query("CALENDAR", null, null, null, null, null, null);
		final List<DssCalendar> calendars = new ArrayList<DssCalendar>();
		if (cursor.moveToFirst()) {
			do {
				final long id = getLongFromColumnName(cursor, "_id");
				final int dateColumn = getIntFromColumnName(cursor, "DATE");
				final int monthColumn = getIntFromColumnName(cursor, "MONTH");
				final int yearColumn = getIntFromColumnName(cursor, "YEAR");
				final long deviceIdColumn = getLongFromColumnName(cursor, "DEVICE_ID");

				// Logs each row's day, month and year at error level.
				Timber.tag(TAG).e("%d - %d - %d", dateColumn, monthColumn, yearColumn);

				final DssCalendar calendar = new DssCalendar(id);
				calendar.setDate(dateColumn);
				calendar.setMonth(monthColumn);
				calendar.setYear(yearColumn);
				calendar.setDeviceId(deviceIdColumn);
				calendars.add(calendar);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close(database);
		return calendars;
	}

	public synchronized void removeCalendarById(long id) {
		SQLiteDatabase db = open();
		db.beginTransaction();
		// Because id is a long, the clause is just "_id=" followed by digits; id 7 gives "_id=7",
		// so no selection args are needed.
		db.delete("CALENDAR", String.format("%s=%s", "_id", String.valueOf(id)), null);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Deletes the calendar rows of that device, or of a device already removed, that no event
	 * points at any more. A day that another device's events share stays.
	 */
	public synchronized void removeCalendarByDeviceId(long id) {
		SQLiteDatabase db = open();
		db.beginTransaction();
		// The clause groups as (own device OR device gone) AND unreferenced; for id 3 it reads
		// "(DEVICE_ID=3 OR DEVICE_ID NOT IN (SELECT _id FROM DEVICE)) AND ...". The IS NOT NULL
		// filter matters because NOT IN against a list containing NULL matches no row.
		db.delete("CALENDAR", "(" + String.format("%s=%s", "DEVICE_ID", String.valueOf(id))
				+ " OR DEVICE_ID NOT IN (SELECT _id FROM DEVICE))"
				+ " AND _id NOT IN (SELECT CALENDAR_ID FROM EVENT WHERE CALENDAR_ID IS NOT NULL)", null);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
}
