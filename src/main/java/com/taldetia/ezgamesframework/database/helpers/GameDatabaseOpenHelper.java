package com.taldetia.ezgamesframework.database.helpers;

import android.content.Context;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.ezappmw.database.dbutils.DatabaseUtils;
import com.taldetia.ezgamesframework.utils.EzGamesFrameworkDebugUnit;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Open helper for the games' encrypted databases. 
 * It creates and upgrades the tables of the user database.
 */
public class GameDatabaseOpenHelper extends SQLiteOpenHelper
{
	// Variable that determines which debugUnit is used to print messages from this class
	public static final EzGamesFrameworkDebugUnit.eDebugOptionInClass DEBUG_OPTION = 
								EzGamesFrameworkDebugUnit.eDebugOptionInClass.DatabaseOpenHelper;
	
	private EzPrismDbTableConstants.eDatabaseType dbType;             	// type of database
	
    public GameDatabaseOpenHelper(Context context, String appPrefix, EzPrismDbTableConstants.eDatabaseType dbType) {
        // The file name is the prefix plus the extension of the type. The 5 is the schema version,
        // and opening a file with a lower version calls onUpgrade.
        super(context, appPrefix + dbType.getDbNameExt(), null, 5);
        this.dbType = dbType;
    }

    @Override
    public void onCreate(SQLiteDatabase dbConn) {
    	// Errors are logged and thrown on, so the open fails and the database is not committed at
    	// this version: the next open creates it again.
    	try {
            // Only the user database gets tables; other types are created empty.
            if (dbType.equals(EzPrismDbTableConstants.eDatabaseType.user)) {
 	            	// Create all the required user tables
            	GameDatabaseTables.createAllUserTables(dbConn);
            	// Log the table names in the db for debug purpose
                ArrayList<String> tableList = DatabaseUtils.getTableNames(dbConn, null);
                EzGamesFrameworkDebugUnit.log (DEBUG_OPTION, "onCreate", dbType.name() 
                		+ " Database created with tables ::::" + tableList.toString());
            }
        } catch(Exception e) {
        	// Log the stack trace in case of any problems creating the database
    		EzGamesFrameworkDebugUnit.logWithException(DEBUG_OPTION, "onCreate", e.getMessage(), e);
    		throw e;
        }
    }
    
    /**
     * Enables foreign key constraints on writable connections.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
    	super.onOpen(db);
    	// SQLite turns foreign key checks off by default and sets them per connection, so they are
    	// turned on at every writable open.
    	if (!db.isReadOnly()) {
    		// Enable foreign key constraints
    		db.execSQL("PRAGMA foreign_keys=ON;"); 
    	}
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
    	// Only the user database has upgrade steps, for versions up to 4
    	if (dbType.equals(EzPrismDbTableConstants.eDatabaseType.user) && oldVersion <= 4) {
    		// The nested checks make the steps cumulative. From version 1 every step runs. From 2
    		// the score columns are skipped. From 3 only the drop, recreate and delete run. From 4
    		// only the delete runs.
    		if (oldVersion <= 3) {
    			if (oldVersion <= 2) {
    				if (oldVersion == 1) {
    					// Add the score table columns first
    					GameDatabaseTables.upgradeAddScoreColumns(db);
    				}
    				// Add the User Accounts table
    				GameDatabaseTables.createUserAccountsTable(db);
    			}
    			// Drop the existing tables (UserAccounts, user action logs) and create them again
    			GameDatabaseTables.dropAndRecreateTables(db);
    		}
    		// Delete the non-system users from the database
    		GameDatabaseTables.deleteNonSystemRows(db);
    	}
    }
}
