/*
 * The base application each Ez game extends. Subclasses supply identity, layout and game type
 * through the abstract methods, and onCreate opens the game database that the user, score and
 * action methods then use. EzGamesStartActivity writes the challenge fields when another Ez app
 * starts the game. resetChallengeMode clears them back to their initial values.
 */
package com.taldetia.ezgamesframework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.taldetia.ezappframework.BaseEzApplication;
import com.taldetia.ezappmw.database.dbutils.DatabaseHelper;
import com.taldetia.ezappmw.database.dbutils.UserInfo;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;
import com.taldetia.ezgamesframework.database.helpers.GameDatabaseHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Application of an Ez game: who started it and with what, and the one game database that holds
 * the users, scores, settings and user action logs.
 */
public abstract class EzGamesBaseApplication extends BaseEzApplication {

	// Who started the game: the user from the home screen, or another Ez app
	public enum eGameInitiator {
		User,
		EzApp
	}

	/**
	 * These defaults match what resetChallengeMode sets, so a fresh start and a reset look the
	 * same.
	 */
	protected eGameInitiator gameInitiator = eGameInitiator.User;
	// Scores, operands and input mode an Ez app started the game with
	protected ArrayList<EzGameScore> gameScores = null;
	protected String[] operands = null;
	protected boolean evaluateUserInputs = true;
	protected GameDatabaseHelper databaseHelper = null;

	protected abstract String getDbPrefix();

	public abstract boolean needsCustomTextSize();

	public abstract boolean hasLeaderboard();

	public abstract String getAppsListActivity();

	// The intent that opens the game's first screen
	public abstract Intent getLaunchIntent();

	public abstract int getAppIcon();

	protected int getLauncherIcon() {
		return getAppIcon();
	}

	public abstract String getUpdateAction();

	protected abstract boolean hasSharedLayout();

	public abstract String getProfileActivity();

	protected abstract String getAppPackage();

	public abstract void configureScreenLayout(Context context);

	protected abstract boolean isMathGamesType();

	protected abstract void setGameType(String gameType);

	public abstract int getGameId();

	@Override
	public void onCreate() {
		super.onCreate();
		configureScreenLayout(this);
		// Runs after super.onCreate and the layout setup. databaseHelper stays null until this
		// line, so any database method called earlier throws.
		databaseHelper = new GameDatabaseHelper(this, getAppPackage(), getDbPrefix());
	}

	@Override
	public DatabaseHelper getUserDbHelper() {
		return databaseHelper;
	}

	@Override
	public int getDatabaseVersion() {
		return databaseHelper.getVersion();
	}

	// The main profile, or null when there is none
	@Override
	public UserInfo getCurrentUser() {
		// Both -1 values turn off getUserInfo's filters, so the profile stored first is the
		// current user.
		return databaseHelper.getUserInfo(-1, -1);
	}

	@Override
	public boolean isLoggedIn() {
		// Queries the database on every call; nothing is cached.
		return getCurrentUser() != null;
	}

	// Writes a user action into the game database
	public void onUserAction(String actionTime, String actionType, String actionState, String actionDetails) {
		// Takes the same parameters as EzGamesUserActionLogs.ActionLogListener.onUserAction. That
		// logger reaches this method only when the concrete application implements the interface.
		databaseHelper.addUserActionLog(actionTime, actionType, actionState, actionDetails);
	}

	@Override
	public String getDataDirectory() {
		return getApplicationInfo().dataDir;
	}

	// Scores are kept per language, that of the applied locale
	public String getCurrentLanguage() {
		// Read from the default locale every time, which matches the language saveScore stores
		// with.
		return Locale.getDefault().getLanguage();
	}

	public boolean isPhone() {
		return !isTablet();
	}

	public boolean isSmallScreen() {
		// The mask keeps only the size bits of screenLayout, and only the small size class counts.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	public boolean isScoreColorFixed() {
		return false;
	}

	public String getDownloadLink() {
		return "market://details?id=" + getPackageName();
	}

	public boolean isGamesMenuEnabled() {
		return false;
	}

	public boolean isMessageBroadcastEnabled() {
		return true;
	}

	public boolean isSkipCountHidden() {
		return false;
	}

	public boolean isLaunchedExternally() {
		return gameInitiator == eGameInitiator.EzApp;
	}

	// Forgets what an Ez app started the challenge with
	public void resetChallengeMode() {
		gameInitiator = eGameInitiator.User;
		gameScores = null;
		operands = null;
		evaluateUserInputs = true;
	}
}
