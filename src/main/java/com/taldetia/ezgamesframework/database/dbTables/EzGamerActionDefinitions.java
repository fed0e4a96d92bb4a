/*
 * Column names of the action log table; UserActionLogsDbTable builds its columns from these in
 * declaration order.
 */
package com.taldetia.ezgamesframework.database.dbTables;

public class EzGamerActionDefinitions {

	// Columns of the user action log table
	public enum eUserActionLogItems {
		DATE_TIME("DateTime"),
		USR_ACT_TYPE("UserActionType"),
		USR_ACT_STATE("UserActionState"),
		USR_ACT_INFO("UserActionInfo");

		private final String title;

		eUserActionLogItems(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}
}
