package com.taldetia.ezgamesframework.database.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.ezappmw.database.dbutils.DatabaseHelper;
import com.taldetia.ezgamesframework.database.dbTables.EzGamerActionDefinitions;
import com.taldetia.ezgamesframework.utils.EzGamesFrameworkDebugUnit;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * This class is the database helper for the games' user database.
 * This class has the following responsibilities regarding the database:
 * 1. Initialize the database
 * 2. Create/access/modify the tables as necessary
 * 3. Close the database at the end. 
 */
public class GameDatabaseHelper extends DatabaseHelper
{
	private static final EzGamesFrameworkDebugUnit.eDebugOptionInClass DEBUG_OPTION 
	                       = EzGamesFrameworkDebugUnit.eDebugOptionInClass.DatabaseHelperForGames;

    protected GameDatabaseOpenHelper        gameDbOpenHelper;       // Open helper for the user database

    // Constructor
    public GameDatabaseHelper(Context context, String appPackage, String dbPrefix)
    {
    	super(context, eTutorCommonConstants.eTutorDataType.ezPrism);
        // The parent is set up first because appContext, password and database used below are
        // inherited from it. Any failure in this block is only logged, so the object is still
        // built and database keeps whatever value the parent gave it. The authority is set before
        // anything else so every URI built later uses the app package.
        try {
        	// Set authority for the content URIs
            GameDatabaseTables.setAuthority(appPackage);
        	// Open the game user database 
        	EzGamesFrameworkDebugUnit.log (DEBUG_OPTION, "DatabaseHelperForGames", 
        			"OpenDbHelper started");
	        gameDbOpenHelper = new GameDatabaseOpenHelper(this.appContext, dbPrefix, 
	        		EzPrismDbTableConstants.eDatabaseType.user);
	        // Opening for writing runs onCreate or onUpgrade of the open helper when needed, and
	        // the password is the key of the encrypted file.
	        database = gameDbOpenHelper.getWritableDatabase(password);
	        EzGamesFrameworkDebugUnit.log (DEBUG_OPTION, "openUserDatabase", "forceCreate user db completed");
        } catch(Exception e) {
			// Log the stack trace in case of any problems creating the database
        	EzGamesFrameworkDebugUnit.logWithException(DEBUG_OPTION, "DatabaseHelperForGames", e.getMessage(), e);
        }
    }
    
    /**
     * Close the database
     */
    public synchronized void closeDatabases()
    {
    	// The reference is cleared so later code can see that the database is closed.
    	if (database != null) {
    		database.close();
    		database = null;
    	}
        if (gameDbOpenHelper != null) {
        	gameDbOpenHelper.close();
        	gameDbOpenHelper = null;
        }
        // Asks SQLCipher to free the memory it holds once the connections are closed.
        SQLiteDatabase.releaseMemory();
    }

    /**
     * Returns the stored title of the selected language
     */
	public String getSelectedLanguage()
	{
		// Must use the same key that setSelectedLanguage writes.
		return getSetting("SelectedLanguage", null);
	}
    
    /**
     * adds a record to the action performed table
     */
    public synchronized void addUserActionLog(String actionTime, String actionType, String actionState, String actionDetails)
    {
        // Only add the log if logging is enabled
        if (loggingEnabled) {
            // Set variable to store contents
            ContentValues values = new ContentValues();
            // Each value is keyed by its column title. The table name passed below must match the
            // tableCache key that getTableForUri looks up.
            values.put(EzGamerActionDefinitions.eUserActionLogItems.DATE_TIME.getTitle(), actionTime);
            values.put(EzGamerActionDefinitions.eUserActionLogItems.USR_ACT_TYPE.getTitle(), actionType);
            values.put(EzGamerActionDefinitions.eUserActionLogItems.USR_ACT_STATE.getTitle(), actionState);
            values.put(EzGamerActionDefinitions.eUserActionLogItems.USR_ACT_INFO.getTitle(), actionDetails);
            // Insert the content into the user action logs table
            insertRecord(buildContentUri("UserActionLogsDbTable"), values, "Added user action record to ", false);
        }
    }
    
    /**
     * Stores the title of the selected language.  
     */
    public void setSelectedLanguage(String languageTitle)
    {
    	// Same key that getSelectedLanguage reads.
    	saveSetting("SelectedLanguage", languageTitle);
    }

    /**
     * No action is needed here when the selected language changes.
     */
    public void onSelectedLanguageChanged(String newLanguageTitle)
    {
    }
	
    /**
     * Implementations of methods called from parent class
     */

	/**
	 * This function of the DatabaseHelper is implemented to return the 
	 * correct field for a given URI for the game database interface system  
	 */
	@Override
	public synchronized HashMap<String, String> getTableForUri(Uri uri)
    {
        // Gives null when the last segment of the URI is not a cached table name.
        return GameDatabaseTables.getTableForUri(uri);
    }

	/**
	 * This function is used to build content URIs for the game database interface system
	 */
	@Override
	public synchronized Uri buildContentUri(String name)
	{
		// The URI uses the authority set in the constructor.
		return GameDatabaseTables.buildContentUri(name);
	}
	
}
