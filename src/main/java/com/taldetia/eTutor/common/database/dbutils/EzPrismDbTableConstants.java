/*
 * Holds the names the Ez database code builds on: database file names, the game score table's
 * columns with their SQL types, and setting keys.
 */
package com.taldetia.eTutor.common.database.dbutils;

/**
 * Names of the databases, tables and columns of the Ez apps.
 */
public class EzPrismDbTableConstants {

	// Databases; each file name ends in the type's extension
	public enum eDatabaseType {
		user("user.db");

		/**
		 * The full file name including its extension, e.g. user.db for user.
		 */
		private final String dbNameExt;

		eDatabaseType(String dbNameExt) {
			this.dbNameExt = dbNameExt;
		}

		public String getDbNameExt() {
			return dbNameExt;
		}
	}

	// Columns of the game score table
	public enum EzGamesScoreDetailsItems {
		/**
		 * Constant order sets the column order of the CREATE TABLE statement that
		 * EzGamesScoreDbTable builds by iterating values().
		 */
		USER_ID("UserId", "TEXT"),
		APP_ID("AppId", "INTEGER"),
		GAME_TITLE("GameTitle", "TEXT"),
		LANGUAGE("Language", "TEXT"),
		GAME_SCORE("GameScore", "INTEGER"),
		TOTAL_NUM_PROBLEMS("TotalNumProblems", "INTEGER"),
		NUM_SKIPPED("NumSkipped", "INTEGER");

		private final String title;
		/**
		 * The SQL column type written after the title, TEXT or INTEGER here.
		 */
		private final String dbTableElemAttrib;

		EzGamesScoreDetailsItems(String title, String dbTableElemAttrib) {
			this.title = title;
			this.dbTableElemAttrib = dbTableElemAttrib;
		}

		public String getTitle() {
			return title;
		}

		public String getDbTableElemAttrib() {
			return dbTableElemAttrib;
		}
	}

	// Keys of the settings that must survive a restart
	public enum CriticalInfoAtEzTab {
		DEVICE_ID("DeviceId");

		private final String title;

		CriticalInfoAtEzTab(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}
}
