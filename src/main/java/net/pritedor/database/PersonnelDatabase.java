/*
 * Stores personnel records in a SQLite table on external storage and turns Personnel objects into
 * rows and back, with the card column as the key for lookups, updates and deletes. Each method
 * opens a handle and closes it before returning. Version 2 added the password column, and
 * onUpgrade carries older rows forward with that column set to a placeholder.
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

import net.pritedor.model.Personnel;

public class PersonnelDatabase extends SQLiteOpenHelper {
	/**
	 * Only deletePersonnel assigns this; it holds the number of rows that delete removed.
	 */
	private long				rowCount;
	private final String		tag	= PersonnelDatabase.class.getSimpleName();
	/**
	 * getAllPersonnel replaces this with a new list on every call.
	 */
	private ArrayList			personnelList;

	public PersonnelDatabase(Context context) {
		// The file sits under EntranceGuardSystem/PersonnelFiles on external storage, at schema
		// version 2.
		super(context, Environment.getExternalStorageDirectory() + File.separator + "EntranceGuardSystem/PersonnelFiles" + File.separator + "personnelfiles.db", null, 2);
		personnelList = new ArrayList();
	}

	public final long addPersonnel(Personnel newPersonnel) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("card", newPersonnel.getCard());
		cv.put("name", newPersonnel.getName());
		cv.put("phone", newPersonnel.getPhone());
		cv.put("remark", newPersonnel.getRemark());
		cv.put("password", newPersonnel.getPassword());
		// Returns the new row id, or -1 when the insert fails.
		long row = db.insert("personnelfiles_table", null, cv);
		db.close();
		return row;
	}

	public final long updatePersonnel(Personnel personnel, String oldCard) {
		SQLiteDatabase db = getWritableDatabase();
		// card is not in the set list, so the card number cannot be changed here; oldCard selects
		// the rows to update.
		String[] bindArgs = { personnel.getName(), personnel.getPhone(), personnel.getRemark(), personnel.getPassword(), oldCard };
		db.execSQL("update personnelfiles_table set name=?,phone=?,remark=?,password=? where card = ?", bindArgs);
		db.close();
		return rowCount;
	}

	public final ArrayList getAllPersonnel() {
		personnelList = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		// The index reads follow onCreate's column order, from 0 (card) to 4 (password). An empty
		// table gives an empty list.
		Cursor cursor = db.query("personnelfiles_table", null, null, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			Personnel personnel = new Personnel();
			personnel.setCard(cursor.getString(0));
			personnel.setName(cursor.getString(1));
			personnel.setPhone(cursor.getString(2));
			personnel.setRemark(cursor.getString(3));
			personnel.setPassword(cursor.getString(4));
			personnelList.add(personnel);
		}
		cursor.close();
		db.close();
		return personnelList;
	}

	public final Personnel getPersonnel(String card) {
		Personnel personnel = new Personnel();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("personnelfiles_table", new String[] { "card", "name", "phone", "remark", "password" },
				"card = ?", new String[] { card }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			cursor.moveToFirst();
			// If several rows share the card, the last one's values are returned. The password is
			// masked in the log output while the other columns are printed.
			while (!cursor.isAfterLast()) {
				System.out.println("--- cursor.getString(0) ---" + cursor.getString(0));
				System.out.println("--- cursor.getString(1) ---" + cursor.getString(1));
				System.out.println("--- cursor.getString(2) ---" + cursor.getString(2));
				System.out.println("--- cursor.getString(3) ---" + cursor.getString(3));
				System.out.println("--- cursor.getString(4) ---" + "******");
				personnel.setCard(cursor.getString(0));
				personnel.setName(cursor.getString(1));
				personnel.setPhone(cursor.getString(2));
				personnel.setRemark(cursor.getString(3));
				personnel.setPassword(cursor.getString(4));
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return personnel;
		} else {
			// On no match, the cursor and database are closed here too before returning null.
			cursor.close();
			db.close();
			return null;
		}
	}

	public final long deletePersonnel(String card) {
		SQLiteDatabase db = getWritableDatabase();
		rowCount = db.delete("personnelfiles_table", "card = ?", new String[] { card });
		db.close();
		return rowCount;
	}

	public final long updatePersonnelPartial(Personnel person, String card) {
		SQLiteDatabase db = getWritableDatabase();
		// Leaves name and card unchanged and updates only phone, remark and password for rows with
		// the given card.
		String[] bindArgs = {
				person.getPhone(), person.getRemark(), person.getPassword(), card };
		db.execSQL("update personnelfiles_table set phone=?,remark=?,password=? where card = ?", bindArgs);
		db.close();
		return rowCount;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here fixes the cursor indices that the read methods use.
		db.execSQL("CREATE TABLE personnelfiles_table (card text,  name text,  phone text,  remark text,  password text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rename, create, copy and drop keeps existing rows: card, name, phone and remark are
		// copied, password gets the quoted placeholder, and the old table is removed.
		db.execSQL("ALTER TABLE personnelfiles_table RENAME TO temp_personnelfiles_table");
		onCreate(db);
		db.execSQL("INSERT INTO personnelfiles_table SELECT card,name,phone,remark,\"\" FROM temp_personnelfiles_table");
		db.execSQL("DROP TABLE temp_personnelfiles_table");
	}
}
