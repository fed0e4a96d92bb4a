/*
 * Derives both the table's column map and its CREATE statement from the eUserActionLogItems enum,
 * so adding a constant adds a column to both.
 */
package com.taldetia.ezgamesframework.database.dbTables;

import java.util.HashMap;

/** What the user did in the games, one row per action, all columns text. */
public class UserActionLogsDbTable {
	public static final String TABLE_NAME = "UserActionLogsDbTable";

	public static HashMap<String, String> getTableParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		for (EzGamerActionDefinitions.eUserActionLogItems item : EzGamerActionDefinitions.eUserActionLogItems.values()) {
			params.put(item.getTitle(), "TEXT");
		}
		return params;
	}

	public static String getCreateTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (");
		for (EzGamerActionDefinitions.eUserActionLogItems item : EzGamerActionDefinitions.eUserActionLogItems.values()) {
			// Only the first constant gets no leading comma, which gives (DateTime TEXT,
			// UserActionType TEXT, UserActionState TEXT, UserActionInfo TEXT).
			sql.append(item.ordinal() == 0 ? "" : ", ").append(item.getTitle()).append(" TEXT");
		}
		return sql.append(")").toString();
	}
}
