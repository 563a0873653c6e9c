/*
 * Reads and writes rows of the DEVICE table defined by DssSQLiteHelper and turns them into
 * DssRecord objects. Each method opens a database through the base class, runs one statement
 * (inside a transaction for writes) and closes the database before returning, so no connection or
 * cursor is held between calls. A row can be found by its _id, by its address column or by its
 * device id column. The two flag columns store booleans as 1 or 0 and are read back by comparing
 * with 1. The addDevice overloads create rows, and the update methods change columns of rows
 * matched by address or by device id.
 */
package com.evdevex.dosomethingsensor.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdevex.dosomethingsensor.data.model.DssRecord;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DssDbUtils extends BaseDbUtils {

    private final static String TAG = DssDbUtils.class.getSimpleName();

    public DssDbUtils(Context context) {
        super(context);
    }

    /**
     * Inserts a row that carries only the address, so device id, name and both flags stay unset
     * until an update method fills them. Nothing checks for an existing row and the schema has no
     * unique constraint, so two calls with the same address produce two rows. insert reports
     * failure by returning -1 instead of throwing, and that result is discarded here.
     */
    public synchronized void addDevice(String deviceAddress) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(DssSQLiteHelper.COLUMN_DEVICE_ADDRESS, deviceAddress);
        db.insert(DssSQLiteHelper.DEVICE_TABLE, null, values);
        // setTransactionSuccessful has to come before endTransaction, or endTransaction rolls the
        // insert back.
        db.setTransactionSuccessful();
        db.endTransaction();
        close(db);
    }

    /**
     * Inserts a row with a device id and a name but no address, so the address-based update and
     * lookup methods cannot reach it; the ...ByDeviceId methods can.
     */
    public synchronized void addDevice(String deviceId, String name) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(DssSQLiteHelper.COLUMN_DEVICE_ID, deviceId);
        values.put(DssSQLiteHelper.COLUMN_DEVICE_NAME, name);
        db.insert(DssSQLiteHelper.DEVICE_TABLE, null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        close(db);
    }

    /**
     * Writes the device id into every row whose address equals address; if no row matches, update
     * changes nothing and raises no error. Unlike the add and get methods, this method and the
     * other update methods are not synchronized.
     */
    public void updateDevice(String address, String deviceId) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(DssSQLiteHelper.COLUMN_DEVICE_ID, deviceId);
        db.update(DssSQLiteHelper.DEVICE_TABLE, values,
                DssSQLiteHelper.COLUMN_DEVICE_ADDRESS + "=?",
                new String[]{address});
        db.setTransactionSuccessful();
        db.endTransaction();
        close(db);
    }

    public void updateDeviceName(String address, String name) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(DssSQLiteHelper.COLUMN_DEVICE_NAME, name);
        db.update(DssSQLiteHelper.DEVICE_TABLE, values,
                DssSQLiteHelper.COLUMN_DEVICE_ADDRESS + "=?",
                new String[]{address});
        db.setTransactionSuccessful();
        db.endTransaction();
        close(db);
    }

    /**
     * Works like updateDeviceName but matches on the device id column, which is how rows created
     * by addDevice(deviceId, name) are reached.
     */
    public void updateDeviceNameByDeviceId(String deviceId, String name) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(DssSQLiteHelper.COLUMN_DEVICE_NAME, name);
        db.update(DssSQLiteHelper.DEVICE_TABLE, values,
                DssSQLiteHelper.COLUMN_DEVICE_ID + "=?",
                new String[]{deviceId});
        db.setTransactionSuccessful();
        db.endTransaction();
        close(db);
    }

    public void updateEnableNotification(String address, boolean notification) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        ContentValues values = new ContentValues();

        // The boolean is stored as 1 or 0; the get methods read it back as true only when the
        // stored value is exactly 1.
        values.put(DssSQLiteHelper.COLUMN_DEVICE_NOTIFICATION, notification ? 1 : 0);
        int r = db.update(DssSQLiteHelper.DEVICE_TABLE, values,
                DssSQLiteHelper.COLUMN_DEVICE_ADDRESS + "=?",
                new String[]{address});
        // r is the number of rows the update changed, e.g. 0 when no row holds that address, or 2
        // when two rows share it.
        Timber.tag(TAG).e("row effected: %s", r);
        db.setTransactionSuccessful();
        db.endTransaction();
        close(db);
    }

    public void updateEnableNotificationByDeviceId(String deviceId, boolean notification) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        ContentValues values = new ContentValues();

        values.put(DssSQLiteHelper.COLUMN_DEVICE_NOTIFICATION, notification ? 1 : 0);
        db.update(DssSQLiteHelper.DEVICE_TABLE, values,
                DssSQLiteHelper.COLUMN_DEVICE_ID + "=?",
                new String[]{deviceId});
        db.setTransactionSuccessful();
        db.endTransaction();
        close(db);
    }

    public void updateEnableFaraway(String address, boolean farAway) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        ContentValues values = new ContentValues();

        values.put(DssSQLiteHelper.COLUMN_DEVICE_FAR_AWAY, farAway ? 1 : 0);
        db.update(DssSQLiteHelper.DEVICE_TABLE, values,
                DssSQLiteHelper.COLUMN_DEVICE_ADDRESS + "=?",
                new String[]{address});
        db.setTransactionSuccessful();
        db.endTransaction();
        close(db);
    }


    public void removeDevice(long rowId) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        // The id is formatted straight into the where text, e.g. rowId 42 gives "_id=42", so no
        // selection arguments are passed.
        db.delete(DssSQLiteHelper.DEVICE_TABLE,
                String.format(
                        "%s=%s",
                        "_id", String.valueOf(rowId)
                ), null
        );
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Deletes every row whose address matches, so duplicates left by repeated addDevice calls are
     * all removed together.
     */
    public void removeDevice(String address) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        // a null address matches no row
        if (address != null) {
            db.delete(DssSQLiteHelper.DEVICE_TABLE,
                    DssSQLiteHelper.COLUMN_DEVICE_ADDRESS + "=?",
                    new String[]{address}
            );
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Returns every DEVICE row in the order the query yields them, as a new list; an empty table
     * gives an empty list, never null.
     */
    public synchronized List<DssRecord> getDevices() {
        SQLiteDatabase db = open();
        Cursor cursor = db.query(DssSQLiteHelper.DEVICE_TABLE,
                null, null, null, null, null, null);
        List<DssRecord> records = new ArrayList<>();

        // moveToFirst returns false on an empty cursor, which skips the do-while loop; without
        // this check the loop would read a row that is not there.
        if (cursor.moveToFirst()) {
            do {
                long id = getLongFromColumnName(cursor, "_id");
                String address = getStringFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_ADDRESS);
                String deviceId = getStringFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_ID);
                String deviceName = getStringFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_NAME);
                boolean notification = getIntFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_NOTIFICATION) == 1;
                boolean farAway = getIntFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_FAR_AWAY) == 1;

                // The constructor takes id, address, device id and name; the two flags are set on
                // the record afterwards.
                DssRecord record = new DssRecord(id, address, deviceId, deviceName);
                record.setNotification(notification);
                record.setFarAway(farAway);
                records.add(record);
            } while (cursor.moveToNext());
        }
        cursor.close();

        close(db);
        return records;
    }

    /**
     * Returns the first row whose address equals searchedAddress, or null when none matches. If
     * several rows share the address, only the one the cursor yields first is returned.
     */
    public synchronized DssRecord getDevice(String searchedAddress) {
        SQLiteDatabase db = open();

        String whereClause = DssSQLiteHelper.COLUMN_DEVICE_ADDRESS + " = ?";
        String[] whereArgs = new String[]{searchedAddress};

        Cursor cursor = db.query(DssSQLiteHelper.DEVICE_TABLE,
                null, whereClause, whereArgs, null, null, null);

        DssRecord record = null;
        if (cursor.moveToFirst()) {
            long id = getLongFromColumnName(cursor, "_id");
            String address = getStringFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_ADDRESS);
            String deviceId = getStringFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_ID);
            String deviceName = getStringFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_NAME);
            boolean notification = getIntFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_NOTIFICATION) == 1;
            boolean farAway = getIntFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_FAR_AWAY) == 1;

            record = new DssRecord(id, address, deviceId, deviceName);
            record.setNotification(notification);
            record.setFarAway(farAway);
        }
        cursor.close();
        db.close();
        return record;
    }

    /**
     * Looks up one row by primary key; the id goes in as a string argument, e.g. 42 becomes "42",
     * and null is returned when no row has that id.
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
            boolean notification = getIntFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_NOTIFICATION) == 1;
            boolean farAway = getIntFromColumnName(cursor, DssSQLiteHelper.COLUMN_DEVICE_FAR_AWAY) == 1;

            record = new DssRecord(id, address, deviceId, deviceName);
            record.setNotification(notification);
            record.setFarAway(farAway);
        }
        cursor.close();
        db.close();
        return record;
    }
}
