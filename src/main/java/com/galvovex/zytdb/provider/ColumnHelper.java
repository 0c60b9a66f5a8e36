/*
 * Each column id has one row that holds its name and a version number. Call open before select or
 * updateOrCreate, because both use the database that open sets, and call close when done.
 */
package com.galvovex.zytdb.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvovex.zytdb.bean.Column;

/**
 * The version of each column's articles last fetched, kept in SQLite.
 */
public class ColumnHelper {
	private static final String TABLE = "column_version";
	private final SQLiteOpenHelper openHelper;
	private SQLiteDatabase db;

	public ColumnHelper(Context context) {
		// The database file is columns.db at schema 1, and the table is created the first time it
		// is opened.
		openHelper = new SQLiteOpenHelper(context, "columns.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE
						+ " (columnId INTEGER PRIMARY KEY, columnName TEXT, version INTEGER)");
			}

			// This is empty, so raising the schema number leaves the old table as it is.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		db = openHelper.getWritableDatabase();
	}

	public void close() {
		openHelper.close();
	}

	/** The stored row of the column, null when there is none. */
	public Column select(Column column) {
		Cursor cursor = db.query(TABLE, new String[] { "columnName", "version" }, "columnId = ?",
				new String[] { String.valueOf(column.getColumnID()) }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			// The name and version come from the row, while the id and top count come from the
			// argument.
			return new Column(column.getColumnID(), cursor.getString(0),
					column.getColumnTopNum(), cursor.getInt(1));
		} finally {
			cursor.close();
		}
	}

	public void updateOrCreate(Column column, int version) {
		ContentValues values = new ContentValues();
		values.put("columnId", column.getColumnID());
		values.put("columnName", column.getColumnName());
		values.put("version", version);
		// Replacing on the primary key means a second call for the same id overwrites its row
		// instead of adding one.
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
