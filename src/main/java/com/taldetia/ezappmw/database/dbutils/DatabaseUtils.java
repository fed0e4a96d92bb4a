/*
 * Lists table names from sqlite_master with a LIKE pattern of the prefix followed by %, so a null
 * prefix gives % and matches every table.
 */
package com.taldetia.ezappmw.database.dbutils;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;

public class DatabaseUtils {

	/**
	 * Names of the tables in the database, only those starting with the prefix unless it is null.
	 */
	public static ArrayList<String> getTableNames(SQLiteDatabase db, String prefix) {
		ArrayList<String> names = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE ?",
				new String[] {(prefix == null ? "" : prefix) + "%"});
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}
}
