/*
 * Describes the user accounts table as a column-to-type map and as a CREATE TABLE statement over
 * the same three TEXT columns.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import java.util.HashMap;

/**
 * User profiles. The first row is the main profile; rows with IcSyStId '9999' are system rows.
 */
public class UserAccountsDbTable {
	public static final String TABLE_NAME = "UserAccountsDbTable";
	public static final String USER_ID = "UserId";
	public static final String MOBILE_NUMBER = "MobileNumber";

	// Column titles and their SQL types
	public static HashMap<String, String> getTableParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("IcSyStId", "TEXT");
		params.put(USER_ID, "TEXT");
		params.put(MOBILE_NUMBER, "TEXT");
		return params;
	}

	/**
	 * The columns are listed separately from getTableParams, so a new column must be added to
	 * both.
	 */
	public static String getCreateTableSql() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (IcSyStId TEXT, " + USER_ID + " TEXT, "
				+ MOBILE_NUMBER + " TEXT)";
	}
}
