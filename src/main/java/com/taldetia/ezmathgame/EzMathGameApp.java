package com.taldetia.ezmathgame;

import android.content.Context;
import android.content.Intent;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants;
import com.taldetia.eTutor.commonmin.utils.DateTimeUtils;
import com.taldetia.ezandroidlib.utils.FileUtils;
import com.taldetia.ezappframework.customwidgets.RadioGroupPopup;
import com.taldetia.ezappframework.util.PathUtils;
import com.taldetia.ezgamesframework.EzGamesBaseApplication;
import com.taldetia.ezgamesframework.utils.EzGamesUserActionLogs;
import com.taldetia.ezmathgame.utils.EzMathGameDebugUnit;
import com.taldetia.ezmathgame.utils.ScreenLayoutConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

/**
 * Application class of the math game. It stores and gives access to common 
 * variables used in this application and the various activities in it.
 */
public class EzMathGameApp extends EzGamesBaseApplication 
							implements EzGamesUserActionLogs.ActionLogListener
{
	/**
	 * Returned by getInstance, which onCreate below uses to find the game directory.
	 */
	protected static EzMathGameApp instance;
	
    // Variable that determines which debugUnit is used to print messages from this class
    public static final EzMathGameDebugUnit.eDebugOptionInClass DEBUG_OPTION = 
    		                                EzMathGameDebugUnit.eDebugOptionInClass.EzMathGameApp;
   
    // Type of game that is being played by the user and supported by the app
    private String currentGameType = null;

    // Variable that stores if the app has to change language
    private boolean languageChangePending = false;
    
    // Popup that lists the supported languages
    private RadioGroupPopup languagePopup = null;
    
    // Languages supported
    public enum eSupportedLanguageElements {
    	// English
    	ENGLISH("English", Locale.ENGLISH.getDisplayName(), "English", false),
    	
    	// Regional languages
    	KANNADA("Kannada", "kn", "ಕನ್ನಡ", true),
    	/**
    	 * Declaration order fixes the ordinals that getLanguageTitles and getLanguageOrdinal use
    	 * as list positions. ENGLISH must stay first to match the default index 0.
    	 */
    	Hindi("Hindi", "hi", "हिंदि", false),
    	TELUGU("Telugu", "te", "తెలుగు", true),
    	TAMIL("Tamil", "ta", "தமிழ்", true),
    	BANGLA("Bangla", "bn", "বাংলা", true),
        ODIA("Odia", "or", "ଓରିୟା", true);

        // Language & Android Locale, string of language
        private String m_strLanguage;
        private String m_strAndroidLocale;
        /**
         * getElemUsingDisplayText matches this title exactly, and it is the value stored in the
         * database, so changing it stops stored titles from being found.
         */
        private String m_strDisplayTitle;
        /**
         * When true, needsCustomTextSize returns true while this language is current.
         */
        private boolean m_bUseSmallerTextSize;

        eSupportedLanguageElements(String strLanguage, String strAndroidLocale, String strDisplayTitle, boolean bUseSmallerTextSize)
        {
            m_strLanguage = strLanguage;
            m_strAndroidLocale = strAndroidLocale;
            m_strDisplayTitle = strDisplayTitle;
            m_bUseSmallerTextSize = bUseSmallerTextSize;
        }

        /**
         * Method to obtain the language corresponding to passed language name
         */
        public static eSupportedLanguageElements getElemUsingDisplayText(String strDisplayText)
        {
            // Stays null when no title matches, including when the argument is null.
            eSupportedLanguageElements matchingElem = null;

            // Loop through all the languages and find one that matches the expected name
            for (eSupportedLanguageElements eachLanguage : eSupportedLanguageElements.values()) {
                // Exact, case-sensitive match; the first match in declaration order wins.
                if (eachLanguage.getDisplayTitle().equals(strDisplayText)) {
                    matchingElem = eachLanguage;
                    break;
                }
            }

            return matchingElem;
        }

        /**
         * Method used to identify whether this language needs a smaller text size
         */
        public boolean doesLocaleNeedCustomTextSize()
        {
            return m_bUseSmallerTextSize;
        }

        public String getAndroidLocale()
        {
            return m_strAndroidLocale;
        }

        public String getDisplayTitle()
        {
        	return m_strDisplayTitle;
        }

        public String getLanguage()
        {
            // Return the value stored in the object
            return m_strLanguage;
        }
    }
    // Language variable that stores the language currently in execution
    protected eSupportedLanguageElements currentLanguage = eSupportedLanguageElements.ENGLISH;
    
    public static EzMathGameApp getInstance() {
    	return instance;
    }

	@Override
	protected String getDbPrefix() {
		// getDatabaseName builds the file name from this, so it must not change if the stored data
		// is to be found again.
		return "ezg_mth_";
	}
	// This method is used to get the language of this app for the function to set the 
	// lower text size on devices
	@Override
	public boolean needsCustomTextSize() {
	    // The app needs custom text size only if the current language asks for it
	    return currentLanguage != null ? currentLanguage.doesLocaleNeedCustomTextSize() : false;			
	}


	@Override
	public boolean hasLeaderboard() {
		return true;
	}
	
	@Override
	public String getAppsListActivity() {
		return "com.taldetia.ezmathgame.EZ_APPS_LIST_ACTIVITY";
	}
	
	@Override
	public Intent getLaunchIntent() {
		String action = null;
		Intent intent = null;
		// Launch the game differently based on the type of game required
		if (gameInitiator.equals(EzGamesBaseApplication.eGameInitiator.EzApp)) {
	    	// currentGameType must be set through setGameType before this runs; getGameId and
	    	// isMathGamesType read it the same way. Any value other than MathGames must be an
	    	// eEzGamesType name, because valueOf throws otherwise.
	    	if (currentGameType.equals(EzGamesUtils.eEzGamesType.MathGames.name())) {
				action = "com.taldetia.ezmathgame.MATH_BASIC_OP_CHALLENGE";
		    	// Store the start scores in the intent
				intent = new Intent(action);
		    	intent.putExtra("GameScoresAtStart", gameScores);
	    	} else {
	    		// Convert the string back to enum to compare to array 
	    		// Find out which type of game was started
				EzGamesUtils.eEzGamesType enumType = EzGamesUtils.eEzGamesType.valueOf(currentGameType);
		        // way the action is finalized is based on game type
				if (enumType.equals(EzGamesUtils.eEzGamesType.addition)) {
					action = "com.taldetia.ezmathgame.MATH_ANIMATION_ADD";
				} else if (enumType.equals(EzGamesUtils.eEzGamesType.subtraction)) {
					action = "com.taldetia.ezmathgame.MATH_ANIMATION_SUB";
				} else if (enumType.equals(EzGamesUtils.eEzGamesType.multiplication)) {
					action = "com.taldetia.ezmathgame.MATH_ANIMATION_MULT";
				} else if (enumType.equals(EzGamesUtils.eEzGamesType.division)) {
					action = "com.taldetia.ezmathgame.MATH_ANIMATION_DIV";
				}
		        // Start appropriate activity only if the action is not NULL
		        if (action != null) {
			    	// Prepare an intent and start the required activity
					intent = new Intent(action);
					intent.putExtra("Operands", operands);
					intent.putExtra("EvaluateUserInputs", evaluateUserInputs);
		        }
	    	}
		} else {
			// Not started from an EzApp
			action = "com.taldetia.ezmathgame.MATH_BASIC_OP_CHALLENGE";
			// Create the language selection popup 
    		languagePopup = new RadioGroupPopup(this, getLanguageTitles(), 1000);
			// Each call outside an EzApp creates a new popup that replaces the one returned by
			// getLanguagePopup.
			intent = new Intent(action);
		}
		// Null when the game type is neither MathGames nor one of the four operations.
		return intent;
	}
	

	@Override
	public int getAppIcon()
	{
		return R.drawable.ez_math_game_app_icon;
	}
	
	@Override
	protected int getLauncherIcon()
	{
		// Only Kannada keeps the parent icon; every other language, English included, gets the
		// challenge icon.
		int launcherIcon = super.getLauncherIcon();
		// Set the logo appropriately based on the language supported locale
		// For languages other than Kannada, use the challenge icon
        if (!currentLanguage.equals(eSupportedLanguageElements.KANNADA)) {
        	launcherIcon = R.drawable.taldetia_challenge;
        }
		
		return launcherIcon;
	}

	@Override
	public String getUpdateAction()
	{
		return "com.taldetia.ezmathgame.EZ_GAMES_UPDATE";
	}

	@Override
	protected boolean hasSharedLayout() {
	    return true;
	}
	
	@Override 
    public String getProfileActivity(){
    	return "com.taldetia.ezmathgame.EZ_PROFILE_ACTIVITY";
    }

	@Override
	protected String getAppPackage() {
		// This is the package of the runtime class, so a subclass in another package returns its
		// own package.
		return this.getClass().getPackage().getName();
	}
	
	@Override
	public void configureScreenLayout(Context context) {
		ScreenLayoutConfig.configure(context);
	}

	@Override
	protected boolean isMathGamesType() {
		boolean isMathGames = false;
		// Check if the activity for this app is of MathGames type or specific game
		if (currentGameType.equals(EzGamesUtils.eEzGamesType.MathGames.name())) {
		    // This is an activity that displays multiple math games
			isMathGames = true;
		}
		return isMathGames;
	}

	@Override
    protected void setGameType(String gameType) {
        this.currentGameType = gameType;
    }	

    /**
     * The file lives under the base directory instead of the default database folder, with dbName
     * joined as given.
     */
    @Override
    public File getDatabasePath(String dbName) {
    	// Returns the database file under the app's base directory
		return new File(FilenameUtils.concat(PathUtils.getBaseDir(this), dbName));
    }
    
    /**
     * Must equal the name GameDatabaseOpenHelper builds from the same prefix and the user type
     * extension.
     */
    @Override
	public String getDatabaseName() {
        // Name the database and return it
        return getDbPrefix() + EzPrismDbTableConstants.eDatabaseType.user.getDbNameExt();
    }

	/**
	 * Phones always get 100280. Tablets get 100270 only for a single game type; MathGames keeps
	 * 100280 on tablets too.
	 */
	@Override
	public int getGameId() {
		// Set the game id based on the screen size and other details. For EzMathGameApp, we have two
		// app ids. Set appropriate ids here
		int retGameId = 100280; // for phones
		// For tablets, set the game ids appropriately based on game type requested
		if (isTablet()){
			if (!currentGameType.equals(EzGamesUtils.eEzGamesType.MathGames.name())){
				retGameId = 100270;
			}
		}
		return retGameId;
	} 
    
	@Override
	public void onCreate() 
	{
		
		instance = this;
		// The parent runs first. Failures after it are only logged, so the app still starts if the
		// directory or the logs cannot be set up.
		super.onCreate();
		try {
			// Set the appCode
			appCode = EzAppsCommonConstants.eEzAppCodes.EzMathGame;
	    	// Log the main function's beginning time for tracking purpose
			System.out.println(this.getText(R.string.app_name) + " application started at " 
					+ DateTimeUtils.formatDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
			// Ensure that the math games directory exists
			FileUtils.ensureDirectory(PathUtils.getGameDir(EzMathGameApp.getInstance(), "mth"), false, false);
			// Initialize the user logs
			EzGamesUserActionLogs.init (this, false, false);
	    	EzMathGameDebugUnit.log (DEBUG_OPTION, "onCreate", " called");
		} catch(Exception e) {
			// Log the stack trace in case of any problems creating the logger
    		EzMathGameDebugUnit.logWithException(DEBUG_OPTION, "onCreate", e.getMessage(), e);
		}
	}
	
	protected RadioGroupPopup getLanguagePopup() {
		return languagePopup;
	}

	/**
	 * Method that returns an array list of language strings supported to be 
	 * used in radio groups, list views, etc.
	 */
	public ArrayList<String> getLanguageTitles()
	{
		// One title per constant in declaration order, so a list position equals the ordinal.
		ArrayList<String> languageList = new ArrayList<String>();
		// Loop through all supported languages and store language titles in a list
	    for (eSupportedLanguageElements language : eSupportedLanguageElements.values()) {
	    	languageList.add(language.getDisplayTitle());
	    }
		return languageList;
	}

	/**
	 * Method that gets the index of the current language, or 0 if none is set.
	 */
	public int getLanguageOrdinal()
	{
	    // Default to the first language if currentLanguage is null
		int languageIdx = 0;
	    // 0 is the position of ENGLISH.
	    if (currentLanguage != null) {
	    	languageIdx = currentLanguage.ordinal();
	    }
		return languageIdx;
	}

	/**
	 * Getter function for language change pending
	 */
	public boolean isLanguageChangePending()
	{
		return languageChangePending;
	}

	/**
	 * Setter function for language change pending
	 * @param newValue
	 */
	public void setLanguageChangePending(boolean newValue)
	{
		languageChangePending = newValue;
	}

	/**
	 * Method that changes the current language to the one with the given title.
	 * This method also stores the language in the database for persistence across
	 * app close and re-start.  
	 * @param newLanguage
	 * @param context
	 * @return true if the language was changed and stored
	 */
	public boolean setLanguageFromTitle(String newLanguage, Context context)
	{
		boolean languageSet = false;
		// Any exception, including one from the database write, makes this return false, even
		// though the language may already have been applied.
		try {
			// If there is a change in language, set the language to that new value and save it
	        if (currentLanguage == null || !currentLanguage.getDisplayTitle().equals(newLanguage)) {
	        	// Stores only when applyLanguage finds the title. A title equal to the current one
	        	// returns false and stores nothing.
	        	if (applyLanguage(newLanguage, context)){
	        		// Store the language title so that we can use this value when app is re-opened
	        		databaseHelper.setSelectedLanguage(newLanguage);
	        		languageSet = true;
	        	}
	        }
		} catch(Exception e) {
			// Ignore; the language is reported as not set
		}
		
		return languageSet;
	}

	/**
	 * This method sets the current language by using the title passed or, if the 
	 * title is null, the one stored in the database. 
	 * Falls back to English if the language can not be set.
	 * @param language    
	 * @param context
	 * @return true if the requested language was set
	 */
	public boolean applyLanguage(String language, Context context)
	{
		boolean languageSet = false;
		// An unknown or null title leaves currentLanguage null, so the next call throws and the
		// English fallback below runs.
		try {
			// Use the language stored in the database if none is passed and the database is opened
			if (language == null && databaseHelper != null) {
				language = databaseHelper.getSelectedLanguage();
			}
            // Find the language element corresponding to this title
			currentLanguage = eSupportedLanguageElements.getElemUsingDisplayText(language);
			// Set the Android locale of the currentLanguage for all the components of the App
			setLanguage(context, currentLanguage.getAndroidLocale());
			// At this point setting was successful
			languageSet = true;
        } catch(Exception e) {
    		// Do Nothing - not critical enough to be not set. Carry on with English
	    }

		// This fallback is outside the try, so an exception from setLanguage here reaches the
		// caller.
		if (!languageSet) {
			// Set it to the default language, English
			currentLanguage = eSupportedLanguageElements.ENGLISH;
			// Set the Android locale based on the default language
			setLanguage(context, currentLanguage.getAndroidLocale());
		}
		
		// False means English was applied instead of the requested language.
		return languageSet;
	}
}
