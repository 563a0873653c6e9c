/*
 * Stores and queries rows of the EVENT table, each holding a time plus references to a device row
 * and a calendar row, and turns them into EventRecord objects. Each method opens a database
 * through the base class, works through one cursor or one transaction, and closes the database
 * again. getDssDeviceByCalendarId joins the two tables in code: it collects the distinct device
 * ids referred to by a calendar's events, then loads each device with this class's own
 * getDeviceById. The list queries return rows in descending _id order.
 */
package com.evdevex.dosomethingsensor.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdevex.dosomethingsensor.data.model.DssRecord;
import com.evdevex.dosomethingsensor.data.model.EventRecord;

import java.util.ArrayList;
import java.util.List;

public class EventDbUtils extends BaseDbUtils {

    public EventDbUtils(Context context) {
        super(context);
    }

    /**
     * Writes the time and the device id only; no calendar id is written, so getEventsByCalendarId
     * will not return this event.
     */
    public synchronized void addEvent(EventRecord eventRecord) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(DssSQLiteHelper.COLUMN_EVENT_TIME, eventRecord.getTime());
        values.put(DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY, eventRecord.getDeviceId());
        db.insert(DssSQLiteHelper.EVENT_TABLE, null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        close(db);
    }

    /**
     * Returns the new row id, or -1 if the insert failed, because SQLiteDatabase.insert reports
     * errors that way instead of throwing.
     */
    public synchronized long addEvent(long deviceId, long time, long calendarId) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(DssSQLiteHelper.COLUMN_EVENT_TIME, time);
        values.put(DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY, deviceId);
        values.put(DssSQLiteHelper.COLUMN_FOREIGN_CALENDAR_KEY, calendarId);
        long inserted = db.insert(DssSQLiteHelper.EVENT_TABLE, null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        close(db);
        return inserted;
    }


    /**
     * All the inserts share one transaction, so the batch is committed together at endTransaction;
     * an empty list commits nothing. As in addEvent(EventRecord), no calendar id is written.
     */
    public synchronized void addEvents(List<EventRecord> eventRecords) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        for (EventRecord record : eventRecords) {
            ContentValues values = new ContentValues();
            values.put(DssSQLiteHelper.COLUMN_EVENT_TIME, record.getTime());
            values.put(DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY, record.getDeviceId());
            db.insert(DssSQLiteHelper.EVENT_TABLE, null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close(db);
    }

    /**
     * Returns one device's events with the highest _id first. AUTOINCREMENT ids only grow, so the
     * newest inserted event comes first. If nothing matches, the result is an empty list.
     */
    public synchronized List<EventRecord> getEventsByDeviceId(long deviceId) {
        SQLiteDatabase db = open();
        String whereClause = DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY + " = ?";
        String[] whereArgs = new String[]{String.valueOf(deviceId)};

        Cursor cursor = db.query(DssSQLiteHelper.EVENT_TABLE,
                new String[]{
                        "_id",
                        DssSQLiteHelper.COLUMN_EVENT_TIME,
                        DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY,
                        DssSQLiteHelper.COLUMN_FOREIGN_CALENDAR_KEY
                },
                whereClause, whereArgs, null, null,
                "_id" + " DESC");
        List<EventRecord> eventRecords = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                long id = getLongFromColumnName(cursor, "_id");
                long time = getLongFromColumnName(cursor, DssSQLiteHelper.COLUMN_EVENT_TIME);
                long dId = getLongFromColumnName(cursor, DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY);
                long cId = getLongFromColumnName(cursor, DssSQLiteHelper.COLUMN_FOREIGN_CALENDAR_KEY);
                eventRecords.add(new EventRecord(id, time, dId, cId));
            } while (cursor.moveToNext());
        }
        cursor.close();
        close(db);
        return eventRecords;
    }

    /**
     * Has the same shape as getEventsByDeviceId but filters on the calendar column instead.
     */
    public synchronized List<EventRecord> getEventsByCalendarId(long calendarId) {
        SQLiteDatabase db = open();
        String whereClause = DssSQLiteHelper.COLUMN_FOREIGN_CALENDAR_KEY + " = ?";
        String[] whereArgs = new String[]{String.valueOf(calendarId)};

        Cursor cursor = db.query(DssSQLiteHelper.EVENT_TABLE,
                new String[]{
                        "_id",
                        DssSQLiteHelper.COLUMN_EVENT_TIME,
                        DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY,
                        DssSQLiteHelper.COLUMN_FOREIGN_CALENDAR_KEY
                },
                whereClause, whereArgs, null, null,
                "_id" + " DESC");
        List<EventRecord> eventRecords = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                long id = getLongFromColumnName(cursor, "_id");
                long time = getLongFromColumnName(cursor, DssSQLiteHelper.COLUMN_EVENT_TIME);
                long dId = getLongFromColumnName(cursor, DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY);
                long cId = getLongFromColumnName(cursor, DssSQLiteHelper.COLUMN_FOREIGN_CALENDAR_KEY);
                eventRecords.add(new EventRecord(id, time, dId, cId));
            } while (cursor.moveToNext());
        }
        cursor.close();
        close(db);
        return eventRecords;
    }

    public synchronized List<DssRecord> getDssDeviceByCalendarId(long calendarId) {
        SQLiteDatabase db = open();
        String whereClause = DssSQLiteHelper.COLUMN_FOREIGN_CALENDAR_KEY + " = ?";
        String[] whereArgs = new String[]{String.valueOf(calendarId)};

        // The leading true makes the query DISTINCT over the single device column, so a device
        // with three events in this calendar yields one id, not three.
        Cursor cursor = db.query(true, DssSQLiteHelper.EVENT_TABLE,
                new String[]{DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY},
                whereClause, whereArgs, null, null,
                "_id" + " DESC",
                null
        );

        List<Long> deviceIds = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                long dId = getLongFromColumnName(cursor, DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY);
                deviceIds.add(dId);
            } while (cursor.moveToNext());
        }
        List<DssRecord> dssRecords = new ArrayList<>();

        // Each id is loaded with a separate getDeviceById call. An id with no matching device row
        // comes back as null and is skipped, so the result can be shorter than deviceIds.
        for (Long id : deviceIds) {
            DssRecord dr = getDeviceById(id);
            if (dr != null) {
                dssRecords.add(dr);
            }
        }
        cursor.close();
        close(db);
        return dssRecords;
    }


    /**
     * Returns every event without its calendar id, built with the three-argument EventRecord
     * constructor; _id and the device id are read as int here.
     */
    public synchronized List<EventRecord> getAllEvents() {
        SQLiteDatabase db = open();
        Cursor cursor = db.query(DssSQLiteHelper.EVENT_TABLE,
                new String[]{
                        "_id",
                        DssSQLiteHelper.COLUMN_EVENT_TIME,
                        DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY
                },
                null, null, null, null,
                "_id" + " DESC");
        List<EventRecord> eventRecords = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                int id = getIntFromColumnName(cursor, "_id");
                long time = getLongFromColumnName(cursor, DssSQLiteHelper.COLUMN_EVENT_TIME);
                int deviceId = getIntFromColumnName(cursor, DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY);
                eventRecords.add(new EventRecord(id, time, deviceId));
            } while (cursor.moveToNext());
        }
        cursor.close();
        close(db);
        return eventRecords;
    }

    public synchronized void removeEventByDeviceId(long deviceId) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        // Formats the id into the where text, e.g. device 7 gives "DEVICE_ID=7", and removes all
        // of that device's events in one statement.
        db.delete(DssSQLiteHelper.EVENT_TABLE,
                String.format(
                        "%s=%s",
                        DssSQLiteHelper.COLUMN_EVENT_FOREIGN_DEVICE_KEY,
                        String.valueOf(deviceId)),
                null);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Reads only id, address, device id and name. Unlike DssDbUtils.getDeviceById, it does not
     * read the notification and far-away columns, so those fields keep whatever DssRecord starts
     * them with.
     */
    public synchronized DssRecord getDeviceById(long rowId) {
        SQLiteDatabase db = open();

        String whereClause = "_id" + " = ?";
        String[] whereArgs = new String[]{String.valueOf(rowId)};

        Cursor cursor = db.query(DssSQLiteHelper.DEVICE_TABLE,
                null, whereClause, whereArgs, null, null, null);

        DssRecord record = null;
        if (cursor.moveToFirst()) {
            long id = getLongFromColumnName(cursor, "_id");
            String address = getStringFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_ADDRESS);
            String deviceId = getStringFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_ID);
            String deviceName = getStringFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_NAME);

            record = new DssRecord(id, address, deviceId, deviceName);

        }
        cursor.close();
        db.close();
        return record;
    }
}
