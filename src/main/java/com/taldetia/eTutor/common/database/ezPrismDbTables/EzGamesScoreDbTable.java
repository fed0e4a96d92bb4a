/*
 * Describes the game score table both as a column-to-type map and as a CREATE TABLE statement;
 * each is built from IcSyStId plus the EzGamesScoreDetailsItems columns.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzGamesScoreDetailsItems;

import java.util.HashMap;

/**
 * Scores of each game, per user and language. Rows with IcSyStId '9999' are system rows.
 */
public class EzGamesScoreDbTable {
	public static final String TABLE_NAME = "EzGamesScoreDbTable";

	// Column titles and their SQL types
	public static HashMap<String, String> getTableParams() {
		// A HashMap keeps no column order; use getCreateTableSql when order matters.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("IcSyStId", "TEXT");
		for (EzGamesScoreDetailsItems item : EzGamesScoreDetailsItems.values()) {
			params.put(item.getTitle(), item.getDbTableElemAttrib());
		}
		return params;
	}

	public static String getCreateTableSql() {
		// The result starts (IcSyStId TEXT, UserId TEXT, AppId INTEGER and ends NumSkipped
		// INTEGER); IF NOT EXISTS makes repeated calls harmless.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (IcSyStId TEXT");
		for (EzGamesScoreDetailsItems item : EzGamesScoreDetailsItems.values()) {
			sql.append(", ").append(item.getTitle()).append(' ').append(item.getDbTableElemAttrib());
		}
		return sql.append(")").toString();
	}
}
