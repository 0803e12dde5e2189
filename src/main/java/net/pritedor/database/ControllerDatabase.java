/*
 * Stores door controller records, each with its camera monitor settings, in a SQLite table on
 * external storage, and turns Controller objects into rows and back. Every lookup, change and
 * removal finds rows by the snnumber column. Each public method opens its own database handle and
 * closes it before returning, so no connection stays open between calls. The schema version passed
 * to SQLiteOpenHelper decides whether onCreate runs for a new file or onUpgrade runs for an older
 * one.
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

import net.pritedor.model.Controller;

public final class ControllerDatabase extends SQLiteOpenHelper {
	/**
	 * Only deleteController assigns this; it holds the number of rows that delete removed.
	 */
	private long rowCount;
	/**
	 * getAllControllers replaces this with a new list on every call, so a list handed out earlier
	 * is not changed by a later read.
	 */
	private ArrayList controllers;

	public ControllerDatabase(Context context) {
		// The database file sits under EntranceGuardSystem/Controller on external storage, not in
		// app-private storage. Version 3 is compared with the version stored in the file to choose
		// between onCreate and onUpgrade.
		super(context, Environment.getExternalStorageDirectory() + File.separator + "EntranceGuardSystem/Controller" + File.separator + "controller.db", null, 3);
		controllers = new ArrayList();
	}

	public final long addController(Controller controller) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("address", controller.getAddress());
		cv.put("port", controller.getPort());
		cv.put("password", controller.getPassword());
		cv.put("snnumber", controller.getSnNumber());
		cv.put("doorname", controller.getDoorName());
		cv.put("monitoraddress", controller.getMonitorAddress());
		cv.put("monitornetworkport", controller.getMonitorNetworkPort());
		cv.put("monitorchannel", controller.getMonitorChannel());
		cv.put("monitorusername", controller.getMonitorUserName());
		cv.put("monitorpassword", controller.getMonitorPassword());
		cv.put("monitorbrand", controller.getMonitorBrand());
		// insert returns the new row id, or -1 when the row could not be written.
		long row = db.insert("controller_table", null, cv);
		db.close();
		return row;
	}

	public final long updateController(Controller controller, String backUpSnNumber) {
		SQLiteDatabase db = getWritableDatabase();
		System.out.println("--- controller.getSnnumber() ---" + controller.getSnNumber());
		System.out.println("--- controller.getDoorname() ---" + controller.getDoorName());
		// The order must match the ? placeholders: the eleven new values first, then
		// backUpSnNumber for the where clause. Matching on the previous serial number is what lets
		// this call change snnumber itself.
		String[] bindArgs = {
				controller.getPassword(), controller.getAddress(), controller.getPort(), controller.getSnNumber(), controller.getDoorName(),
				controller.getMonitorAddress(), controller.getMonitorNetworkPort(), controller.getMonitorChannel(), controller.getMonitorUserName(),
				controller.getMonitorPassword(), controller.getMonitorBrand(), backUpSnNumber };
		db.execSQL("update controller_table set password=?,address=?,port=?,snnumber=?,doorname=?,monitoraddress=?,monitornetworkport=?,monitorchannel=?,monitorusername=?,monitorpassword=?,monitorbrand=? where snnumber = ?", bindArgs);
		db.close();
		return rowCount;
	}

	public final ArrayList getAllControllers() {
		controllers = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		// A null column list returns the columns in the order onCreate declares them, and the
		// index reads below rely on that order: 0 is address and 10 is monitorbrand.
		Cursor cursor = db.query("controller_table", null, null, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		// On an empty table moveToFirst fails and isAfterLast is already true, so the body never
		// runs and an empty list is returned.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			Controller controller = new Controller();
			controller.setAddress(cursor.getString(0));
			controller.setPort(cursor.getString(1));
			controller.setPassword(cursor.getString(2));
			controller.setSnNumber(cursor.getString(3));
			controller.setDoorName(cursor.getString(4));
			controller.setMonitorAddress(cursor.getString(5));
			controller.setMonitorNetworkPort(cursor.getString(6));
			controller.setMonitorChannel(cursor.getString(7));
			controller.setMonitorUserName(cursor.getString(8));
			controller.setMonitorPassword(cursor.getString(9));
			controller.setMonitorBrand(cursor.getString(10));
			controllers.add(controller);
		}
		cursor.close();
		db.close();
		return controllers;
	}

	// Only tells whether the controller exists; the returned object carries no column values
	public final Controller getController(String snNumber) {
		Controller result = null;
		Controller controller = new Controller();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("controller_table", new String[]{"address", "port", "password", "snnumber",
				"doorname", "monitoraddress", "monitornetworkport", "monitorchannel", "monitorusername", "monitorpassword", "monitorbrand" }, "snnumber = ?",
				new String[] { snNumber }, null, null, null);
		// Any matching row makes the result non-null, even when several rows share the same
		// snnumber.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			cursor.close();
			db.close();
			result = controller;
		}
		return result;
	}

	public final long deleteController(String snNumber) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row with that serial number; the count is 0 when nothing matched.
		rowCount = db.delete("controller_table", "snnumber = ?", new String[] { snNumber });
		db.close();
		return rowCount;
	}

	public final long updateDeviceSettings(Controller controller, String backUpSnNumber) {
		SQLiteDatabase db = getWritableDatabase();
		// Unlike updateController, snnumber and doorname are left unchanged; backUpSnNumber only
		// selects the rows to update.
		String[] bindArgs = {
				controller.getPassword(), controller.getAddress(), controller.getPort(), controller.getMonitorAddress(),
				controller.getMonitorNetworkPort(), controller.getMonitorChannel(), controller.getMonitorUserName(), controller.getMonitorPassword(),
				controller.getMonitorBrand(), backUpSnNumber };
		db.execSQL("update controller_table set password=?,address=?,port=?,monitoraddress=?,monitornetworkport=?,monitorchannel=?,monitorusername=?,monitorpassword=?,monitorbrand=? where snnumber = ?", bindArgs);
		db.close();
		return rowCount;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// All columns are text, with no primary key or unique constraint, so nothing stops two
		// rows from having the same snnumber.
		db.execSQL("CREATE TABLE controller_table (address text,  port text,  password text,  snnumber text, doorname text,  monitoraddress text, monitornetworkport text,  monitorchannel text,  monitorusername text,  monitorpassword text,  monitorbrand text)");

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The old rows are kept across a version change: the table is renamed, a fresh one is
		// created, the seven leading columns are copied, the four trailing monitor columns get the
		// quoted placeholder, and the old table is dropped. This runs for any older version and
		// expects the old table to have those seven columns.
		db.execSQL("ALTER TABLE controller_table RENAME TO temp_controller_table");
		onCreate(db);
		db.execSQL("INSERT INTO controller_table SELECT address,port,password,snnumber,doorname,monitoraddress,monitornetworkport,\"\",\"\",\"\",\"\" FROM temp_controller_table");
		db.execSQL("DROP TABLE temp_controller_table");
	}
}
