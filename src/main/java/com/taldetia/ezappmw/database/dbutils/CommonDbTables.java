/*
 * Describes the settings table twice, once as a CREATE statement and once as a column-to-type map,
 * so both must change together when a column changes.
 */
package com.taldetia.ezappmw.database.dbutils;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.HashMap;

/** Tables every Ez app database has: the settings, one value per key. */
public class CommonDbTables {
	public static final String SETTINGS_TABLE = "CommonSettingsDbTable";
	public static final String SETTING_KEY = "SettingKey";
	public static final String SETTING_VALUE = "SettingValue";

	public static void createTables(SQLiteDatabase db) {
		// IF NOT EXISTS lets this run on every open and keeps an existing table's rows. The key is
		// the primary key, so each key holds one row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SETTINGS_TABLE + " (" + SETTING_KEY + " TEXT PRIMARY KEY, "
				+ SETTING_VALUE + " TEXT)");
	}

	// Column titles and types of each common table, by table name
	public static HashMap<String, HashMap<String, String>> getTableParamsMap() {
		// Builds new maps on every call, so callers may change the result freely.
		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put(SETTING_KEY, "TEXT PRIMARY KEY");
		settings.put(SETTING_VALUE, "TEXT");
		HashMap<String, HashMap<String, String>> tables = new HashMap<String, HashMap<String, String>>();
		tables.put(SETTINGS_TABLE, settings);
		return tables;
	}
}
