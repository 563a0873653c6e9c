/*
 * Base for the table helpers: a subclass opens the database through its DssSQLiteHelper, runs its
 * statement, reads columns by name with the typed getters and then closes the database.
 */
package com.evdevex.dosomethingsensor.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseDbUtils {

	private DssSQLiteHelper mOmSqliteHelper;

	public BaseDbUtils(Context context) {
		super();
		mOmSqliteHelper = new DssSQLiteHelper(context);
	}

	/**
	 * Opens the database through the helper, creating it if needed; callers hand the result to
	 * close when finished.
	 */
	protected SQLiteDatabase open() {
		return mOmSqliteHelper.getWritableDatabase();
	}

	protected void close(SQLiteDatabase database) {
		database.close();
	}

	/**
	 * getColumnIndex returns -1 for a name the query did not select, so each name passed to these
	 * getters must match a column of the cursor.
	 */
	protected int getIntFromColumnName(Cursor cursor, String columnName) {
		final int columnIndex = cursor.getColumnIndex(columnName);
		return cursor.getInt(columnIndex);
	}

	protected String getStringFromColumnName(Cursor cursor, String columnName) {
		final int columnIndex = cursor.getColumnIndex(columnName);
		return cursor.getString(columnIndex);
	}

	protected long getLongFromColumnName(Cursor cursor, String columnName) {
		final int columnIndex = cursor.getColumnIndex(columnName);
		return cursor.getLong(columnIndex);
	}

	protected float getFloatFromColumnName(Cursor cursor, String columnName) {
		final int columnIndex = cursor.getColumnIndex(columnName);
		return cursor.getFloat(columnIndex);
	}

	protected byte[] getBlobFromColumnName(Cursor cursor, String columnName) {
		final int columnIndex = cursor.getColumnIndex(columnName);
		return cursor.getBlob(columnIndex);
	}
}
