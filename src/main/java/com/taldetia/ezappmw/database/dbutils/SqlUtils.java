/*
 * Builds a DELETE with no WHERE clause, which empties the named table.
 */
package com.taldetia.ezappmw.database.dbutils;

public class SqlUtils {

	public static String getDeleteFrom(String tableName) {
		return "DELETE FROM " + tableName;
	}
}
