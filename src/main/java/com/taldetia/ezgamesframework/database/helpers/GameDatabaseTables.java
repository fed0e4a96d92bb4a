package com.taldetia.ezgamesframework.database.helpers;

import android.net.Uri;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.ezPrismDbTables.EzGamesScoreDbTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.UserAccountsDbTable;
import com.taldetia.ezappmw.database.dbutils.CommonDbTables;
import com.taldetia.ezappmw.database.dbutils.SqlUtils;
import com.taldetia.ezgamesframework.database.dbTables.UserActionLogsDbTable;
import com.taldetia.ezgamesframework.utils.EzGamesFrameworkDebugUnit;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Class that stores all the tables for the EzPrism App's database
 */
public class GameDatabaseTables 
{
	// Variable that determines which debugUnit is used to print messages from this class
	public static final EzGamesFrameworkDebugUnit.eDebugOptionInClass DEBUG_OPTION = 
	                            EzGamesFrameworkDebugUnit.eDebugOptionInClass.DatabaseTableUtils;
	
	// Content provider authority used to build the table URIs; changed with setAuthority()
	private static String authority = "com.taldetia.prism.app.database";

	// Cached column names for the table columns
    private static HashMap<String, Object> tableCache = new HashMap<String, Object>();
    
    static {
    	// Store the DB table column names into HashMap for quick retrieval later next time
    	tableCache.put(UserAccountsDbTable.TABLE_NAME, 
    			UserAccountsDbTable.getTableParams());
    	tableCache.put(EzGamesScoreDbTable.TABLE_NAME, 
    			EzGamesScoreDbTable.getTableParams());
    	tableCache.put("UserActionLogsDbTable", 
    			UserActionLogsDbTable.getTableParams());
    	
    	// The common entries are added last, so a common table with one of the three names above
    	// replaces that entry.
    	tableCache.putAll(CommonDbTables.getTableParamsMap());
    }
    
    // Creates the common app tables
    private static void createAppTables(SQLiteDatabase dbConn) 
    {
        // Create app tables
    	CommonDbTables.createTables(dbConn);
    }
    
    /**
     * Gets the cached table details for the table named by the last segment of the URI
     */
    public static HashMap<String, String> getTableForUri(Uri uri) 
    {
    	// The value is cast to HashMap, so every entry put in tableCache must be one. Gives null
    	// for an unknown last segment.
    	return (HashMap<String, String>)tableCache.get(uri.getLastPathSegment());
    }
    

    /**
     * Constructs the Uri required for content provider for a given table name.
     */
    public static Uri buildContentUri(String table) 
    {
        return Uri.parse("content://" + authority + "/" + table);
    }
    
    /**
     * Methods used to create individual tables in the Sqlite database
     * Create user action details table
     */
    private static void createUserActionLogsTable(SQLiteDatabase dbConn) 
    {
        // Create user action logs table
    	dbConn.execSQL(UserActionLogsDbTable.getCreateTableSql());
        // Print a message regarding creation of table
        EzGamesFrameworkDebugUnit.log (DEBUG_OPTION, "logsDatabaseOnCreate", "Created UserActionLogsDbTableParams table");
    }
    
    /**
     * Creates all the tables of the user database
     */
    public static void createAllUserTables(SQLiteDatabase dbConn)
    {
        // This runs from onCreate, so an exception here skips the remaining steps.
        createInitialTables(dbConn);
        createUserActionLogsTable(dbConn);
        createAppTables(dbConn);
    }

    /**
     * Runs only when upgrading from version 1. Each ALTER adds one column with default 0, so
     * existing rows read 0. A second run fails because the column already exists.
     */
    public static void upgradeAddScoreColumns( final SQLiteDatabase db) {
        // Update the ScoreTable to add two new columns            	    		        
        db.execSQL("ALTER TABLE " + EzGamesScoreDbTable.TABLE_NAME + " ADD COLUMN " 
                                  + EzPrismDbTableConstants.EzGamesScoreDetailsItems.TOTAL_NUM_PROBLEMS.getTitle() + " " 
                                  + EzPrismDbTableConstants.EzGamesScoreDetailsItems.TOTAL_NUM_PROBLEMS.getDbTableElemAttrib() 
                                  + " DEFAULT '0'");
        db.execSQL("ALTER TABLE " + EzGamesScoreDbTable.TABLE_NAME + " ADD COLUMN " 
                                  + EzPrismDbTableConstants.EzGamesScoreDetailsItems.NUM_SKIPPED.getTitle() + " "
                                  + EzPrismDbTableConstants.EzGamesScoreDetailsItems.NUM_SKIPPED.getDbTableElemAttrib() 
                                  + " DEFAULT '0'");
    }

    /**
     * Runs when upgrading from version 2 or lower, before dropAndRecreateTables.
     */
    public static void createUserAccountsTable(final SQLiteDatabase db) {
        // Create the UserAccounts table
    	db.execSQL(UserAccountsDbTable.getCreateTableSql());
    }

    /**
     * All rows of the user accounts table are lost here. IF EXISTS lets each drop run even when
     * the table is absent.
     */
    public static void dropAndRecreateTables(final SQLiteDatabase db) {
        // Drop the existing tables (UserAccounts, user action logs) and create them again
        db.execSQL("DROP TABLE IF EXISTS " + UserAccountsDbTable.TABLE_NAME);
        db.execSQL(UserAccountsDbTable.getCreateTableSql());
        db.execSQL("DROP TABLE IF EXISTS EzGamerActionLogsDbTable");
        db.execSQL(UserActionLogsDbTable.getCreateTableSql());
    }

    /**
     * Deletes all rows except the system ones (IcSyStId 9999) from the 
     * user accounts and score tables. 
     */
    public static void deleteNonSystemRows(final SQLiteDatabase db) {
    	// Rows whose IcSyStId is the text '9999' are kept, and every other row in both tables is
    	// deleted.
    	db.execSQL(SqlUtils.getDeleteFrom(UserAccountsDbTable.TABLE_NAME) + " WHERE IcSyStId<>'9999'");
    	db.execSQL(SqlUtils.getDeleteFrom(EzGamesScoreDbTable.TABLE_NAME) + " WHERE IcSyStId<>'9999'");
    }

    /**
     * Appends ".database", so com.taldetia.ezmathgame becomes
     * com.taldetia.ezmathgame.database. This replaces the default for all URIs built
     * afterwards.
     */
    public static void setAuthority(String newAuthority) {
        authority = newAuthority + ".database";
    }

    /**
     * Method used to create the user accounts and score tables in the Sqlite database.
     */
    private static void createInitialTables(SQLiteDatabase dbConn)
    {
    	// Create the user accounts table
        dbConn.execSQL(UserAccountsDbTable.getCreateTableSql());
        // Print a message regarding creation of table
        EzGamesFrameworkDebugUnit.log (DEBUG_OPTION, "userDatabaseOnCreate", "Created UserAccountsDbTableParams table");
        // Create new ezGamesScore table in the database
        dbConn.execSQL(EzGamesScoreDbTable.getCreateTableSql());
        EzGamesFrameworkDebugUnit.log (DEBUG_OPTION, "userDatabaseOnCreate", "Created EzGamesScoreDbTableParams table");
    }
}
