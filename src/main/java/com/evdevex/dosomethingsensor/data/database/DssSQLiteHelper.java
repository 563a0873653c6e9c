/*
 * Defines the app's SQLite schema: the table and column name constants that the DbUtils classes
 * use, and the CREATE statements for the DEVICE, CALENDAR and EVENT tables. SQLiteOpenHelper calls
 * onCreate the first time the database file is opened, and calls onUpgrade when the stored version
 * is lower than DB_VERSION.
 */
package com.evdevex.dosomethingsensor.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DssSQLiteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dss.db";
    /**
     * Passed to SQLiteOpenHelper. A database stored with an older version gets onUpgrade, which
     * leaves the tables as they are here, so a change to the CREATE strings only takes effect in a
     * newly created database.
     */
    private static final int DB_VERSION = 7;

    public static final String DEVICE_TABLE = "DEVICE";
    public static final String EVENT_TABLE = "EVENT";
    public static final String CALENDAR_TABLE = "CALENDAR";

    /**
     * DATE, MONTH and YEAR are columns of the CALENDAR table, not of EVENT, despite the
     * COLUMN_EVENT_ prefix.
     */
    public static final String COLUMN_EVENT_MONTH = "MONTH";
    public static final String COLUMN_EVENT_YEAR = "YEAR";
    public static final String COLUMN_EVENT_DATE = "DATE";
    public static final String COLUMN_EVENT_TIME = "TIME";
    /**
     * This constant and COLUMN_FOREIGN_DEVICE_KEY both hold "DEVICE_ID", so they name the same
     * column text; EVENT and CALENDAR each have their own DEVICE_ID column.
     */
    public static final String COLUMN_EVENT_FOREIGN_DEVICE_KEY = "DEVICE_ID";
    public static final String COLUMN_DEVICE_ADDRESS = "ADDRESS_DEVICE";
    public static final String COLUMN_DEVICE_ID = "ID_DEVICE";
    public static final String COLUMN_DEVICE_NOTIFICATION = "NOTIFICATION";
    public static final String COLUMN_DEVICE_FAR_AWAY = "FAR_AWAY";
    public static final String COLUMN_DEVICE_NAME = "NAME_DEVICE";
    public static final String COLUMN_FOREIGN_CALENDAR_KEY = "CALENDAR_ID";
    public static final String COLUMN_FOREIGN_DEVICE_KEY = "DEVICE_ID";


    /**
     * NOTIFICATION and FAR_AWAY are INTEGER columns that hold 1 or 0. No column is declared NOT
     * NULL or UNIQUE.
     */
    private static String CREATE_DEVICE_TABLE = "CREATE TABLE " + DEVICE_TABLE + "("
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_DEVICE_ADDRESS + " TEXT,"
            + COLUMN_DEVICE_ID + " TEXT,"
            + COLUMN_DEVICE_NOTIFICATION + " INTEGER,"
            + COLUMN_DEVICE_FAR_AWAY + " INTEGER,"
            + COLUMN_DEVICE_NAME + " TEXT"
            + ")";

    /**
     * Each event row refers to one calendar row and one device row; the query methods in
     * EventDbUtils filter on these two columns.
     */
    private static String CREATE_EVENT_TABLE = "CREATE TABLE " + EVENT_TABLE +

            "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_EVENT_TIME + " INTEGER, "
            + COLUMN_FOREIGN_CALENDAR_KEY + " INTEGER, "
            + COLUMN_FOREIGN_DEVICE_KEY + " INTEGER, "
            + " FOREIGN KEY(" + COLUMN_FOREIGN_CALENDAR_KEY + ") REFERENCES " + CALENDAR_TABLE + "(_ID), "
            + " FOREIGN KEY(" + COLUMN_FOREIGN_DEVICE_KEY + ") REFERENCES " + DEVICE_TABLE + "(_ID))";

    private static String CREATE_CALENDAR_TABLE = "CREATE TABLE " + CALENDAR_TABLE +

            "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_EVENT_DATE + " INTEGER, "
            + COLUMN_EVENT_MONTH + " INTEGER, "
            + COLUMN_EVENT_YEAR + " INTEGER,"
            + COLUMN_EVENT_FOREIGN_DEVICE_KEY + " INTEGER, "
            + " FOREIGN KEY(" + COLUMN_EVENT_FOREIGN_DEVICE_KEY + ") REFERENCES " + DEVICE_TABLE + "(_ID))";

    public DssSQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // DEVICE and CALENDAR are created before EVENT, which refers to both of them.
        sqLiteDatabase.execSQL(CREATE_DEVICE_TABLE);
        sqLiteDatabase.execSQL(CREATE_CALENDAR_TABLE);
        sqLiteDatabase.execSQL(CREATE_EVENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
