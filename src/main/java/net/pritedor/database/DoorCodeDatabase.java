/*
 * Keeps door access codes in a SQLite table on external storage and turns DoorCode objects into
 * rows and back, using the password column as the lookup key. Each method opens a handle and
 * closes it before returning. An upgrade drops and recreates the table, so every stored code is
 * lost.
 */
package net.pritedor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import net.pritedor.model.DoorCode;

public final class DoorCodeDatabase extends SQLiteOpenHelper {
	/**
	 * Only deleteDoorCode assigns this; it holds the number of rows that delete removed.
	 */
	private long	rowCount;

	public DoorCodeDatabase(Context context) {
		// The file sits under EntranceGuardSystem/DoorCode on external storage, at schema version
		// 1.
		super(context, Environment.getExternalStorageDirectory() + File.separator + "EntranceGuardSystem/DoorCode" + File.separator + "doorcode.db", null, 1);
	}

	public final long addDoorCode(DoorCode code) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("password", code.getPassword());
		cv.put("remark", code.getRemark());
		cv.put("sn", code.getSn());
		cv.put("doorpermissions", code.getDoorPermissions());
		// Returns the new row id, or -1 when the insert fails.
		long row = db.insert("doorcode_table", null, cv);
		db.close();
		return row;
	}

	public final long updateDoorCode(DoorCode code, String oldPassword) {
		SQLiteDatabase sqlitedatabase = getWritableDatabase();
		// password is not in the set list, so code.getPassword() is ignored; oldPassword picks the
		// rows, and every row sharing it is updated.
		String[] bindArgs = { code.getRemark(), code.getSn(), code.getDoorPermissions(), oldPassword };
		sqlitedatabase.execSQL("update doorcode_table set remark=?,sn=?,doorpermissions=?" + " where password = ?", bindArgs);
		sqlitedatabase.close();
		return rowCount;
	}

	public final ArrayList getAllDoorCodes() {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("doorcode_table", null, null, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		// The column indices follow onCreate's order, from 0 (password) to 3 (doorpermissions). An
		// empty table gives an empty list.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			DoorCode code = new DoorCode();
			code.setPassword(cursor.getString(0));
			code.setRemark(cursor.getString(1));
			code.setSn(cursor.getString(2));
			code.setDoorPermissions(cursor.getString(3));
			list.add(code);
		}
		cursor.close();
		db.close();
		return list;
	}

	public final DoorCode getDoorCode(String password) {
		DoorCode doorCode = new DoorCode();
		SQLiteDatabase sqlitedatabase = getReadableDatabase();
		Cursor cursor = sqlitedatabase.query("doorcode_table", new String[] { "password", "remark", "sn", "doorpermissions" },
				"password = ?", new String[] { password }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			cursor.moveToFirst();
			// When several rows share the password, each pass overwrites the same object, so the
			// last row's values are returned. When nothing matches, the method returns null.
			while (!cursor.isAfterLast()) {
				System.out.println("--- cursor.getString(0) ---" + cursor.getString(0));
				System.out.println("--- cursor.getString(1) ---" + cursor.getString(1));
				System.out.println("--- cursor.getString(2) ---" + cursor.getString(2));
				System.out.println("--- cursor.getString(3) ---" + cursor.getString(3));
				doorCode.setPassword(cursor.getString(0));
				doorCode.setRemark(cursor.getString(1));
				doorCode.setSn(cursor.getString(2));
				doorCode.setDoorPermissions(cursor.getString(3));
				cursor.moveToNext();
			}
			cursor.close();
			sqlitedatabase.close();
			return doorCode;
		} else {
			return null;
		}
	}

	public final long deleteDoorCode(String password) {
		SQLiteDatabase sqlitedatabase = getWritableDatabase();
		rowCount = sqlitedatabase.delete("doorcode_table", "password = ?", new String[] { password });
		sqlitedatabase.close();
		return rowCount;
	}

	public final void clearDoorCodes() {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row but keeps the table, so later inserts need no onCreate.
		db.execSQL("delete from doorcode_table");
		db.close();
	}

	@Override
	public final void onCreate(SQLiteDatabase sqlitedatabase) {
		sqlitedatabase.execSQL("CREATE TABLE doorcode_table (password text,  remark text,  sn text,  doorpermissions text)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
		// The table is dropped without copying, so all existing codes are discarded.
		sqlitedatabase.execSQL("DROP TABLE IF EXISTS doorcode_table");
		onCreate(sqlitedatabase);
	}
}
