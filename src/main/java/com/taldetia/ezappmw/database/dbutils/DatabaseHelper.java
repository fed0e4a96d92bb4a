/*
 * Wraps one SQLCipher database held in the database field; subclasses open it, and every query
 * method needs it open. Writes that take a URI go through insertRecord, which asks the subclass's
 * getTableForUri whether the URI names a table here. Scores are keyed by user, game title and
 * language through SCORE_WHERE, and saveScore keeps one row per key by deleting before it inserts.
 * importDatabase closes the database, overwrites its file and reopens it with the same password.
 */
package com.taldetia.ezappmw.database.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzGamesScoreDetailsItems;
import com.taldetia.eTutor.common.database.ezPrismDbTables.EzGamesScoreDbTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.UserAccountsDbTable;
import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

/**
 * Access to an app's encrypted database: settings, user profiles and game scores. Subclasses open
 * the database and map content URIs to its tables.
 */
public abstract class DatabaseHelper {
	private static final String TAG = "DatabaseHelper";
	/**
	 * Three placeholders, filled in the order user id, game title, language by both getGameScore
	 * and saveScore.
	 */
	private static final String SCORE_WHERE = EzGamesScoreDetailsItems.USER_ID.getTitle() + " = ? AND "
			+ EzGamesScoreDetailsItems.GAME_TITLE.getTitle() + " = ? AND " + EzGamesScoreDetailsItems.LANGUAGE.getTitle() + " = ?";

	protected Context appContext;
	protected String password;
	protected SQLiteDatabase database = null;
	protected boolean loggingEnabled = true;

	public DatabaseHelper(Context context, eTutorCommonConstants.eTutorDataType dataType) {
		appContext = context.getApplicationContext();
		// The key the database is opened with: the data type's name and the package name joined by
		// a colon. importDatabase reopens with this key, so an imported file must use the same
		// one.
		password = dataType.name() + ":" + context.getPackageName();
	}

	public abstract HashMap<String, String> getTableForUri(Uri uri);

	public abstract Uri buildContentUri(String name);

	public String getSetting(String key, String defaultValue) {
		Cursor cursor = database.query(CommonDbTables.SETTINGS_TABLE, new String[] {CommonDbTables.SETTING_VALUE},
				CommonDbTables.SETTING_KEY + " = ?", new String[] {key}, null, null, null);
		// Only the first row is read, and since the key is the primary key there is at most one;
		// no row gives the default.
		String value = cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
		cursor.close();
		return value;
	}

	public void saveSetting(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(CommonDbTables.SETTING_KEY, key);
		values.put(CommonDbTables.SETTING_VALUE, value);
		// replace is true, so saving a key a second time overwrites the row the primary key
		// already holds instead of failing.
		insertRecord(buildContentUri(CommonDbTables.SETTINGS_TABLE), values, "Saved setting to ", true);
	}

	/**
	 * Inserts the values into the table the URI names, replacing a row with the same key when
	 * asked. Returns the new row id, or -1 when the URI names no table of this database.
	 */
	public long insertRecord(Uri uri, ContentValues values, String logMessage, boolean replace) {
		if (getTableForUri(uri) == null) {
			Log.w(TAG, "No table for " + uri);
			return -1;
		}
		// The table is the URI's last path segment, so buildContentUri must end its URIs with the
		// table name.
		String table = uri.getLastPathSegment();
		// Either call returns -1 when the row cannot be written, and that value is passed on
		// unchanged. The log line is written either way.
		long rowId = replace ? database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
				: database.insert(table, null, values);
		Log.d(TAG, logMessage + table);
		return rowId;
	}

	public int getVersion() {
		return database.getVersion();
	}

	// Writes a copy of the whole database to the path
	public void exportDatabase(String path) {
		database.execSQL("VACUUM INTO ?", new Object[] {path});
	}

	/**
	 * Replaces this database with the database file at the path, of the given schema version, and
	 * opens it.
	 */
	public void importDatabase(String path, int version) throws Exception {
		// The path must be read before close. Closing first frees the file so the copy overwrites
		// all of it, and the reopen makes the helper usable again. version only goes to the log.
		String dbPath = database.getPath();
		database.close();
		FileUtils.copyFile(new File(path), new File(dbPath));
		database = SQLiteDatabase.openDatabase(dbPath, password, null, SQLiteDatabase.OPEN_READWRITE);
		Log.d(TAG, "Imported " + path + " of version " + version);
	}

	/**
	 * Copies a database file; an existing target is kept unless overwrite is set. The description,
	 * when given, names the copy in the log.
	 */
	public boolean copyDatabase(String fromPath, String toPath, boolean overwrite, String description) throws Exception {
		File target = new File(toPath);
		// If the target exists and overwrite is not set, the method returns false and leaves both
		// files untouched.
		if (target.exists() && !overwrite) {
			return false;
		}
		FileUtils.copyFile(new File(fromPath), target);
		Log.d(TAG, "Copied " + (description == null ? fromPath : description) + " to " + toPath);
		return true;
	}

	/**
	 * The profile with the row id, and the system id, given; -1 leaves either open. Null when no
	 * profile matches; (-1, -1) gives the main profile, the first one stored.
	 */
	public UserInfo getUserInfo(int rowId, int systemId) {
		// A -1 argument makes its '-1' = '-1' test true and turns that filter off. For example,
		// rowId 3 with systemId -1 keeps only rowid 3; with both -1 every row matches, and ORDER
		// BY rowid LIMIT 1 picks the one stored first.
		Cursor cursor = database.rawQuery("SELECT " + UserAccountsDbTable.USER_ID + ", " + UserAccountsDbTable.MOBILE_NUMBER
				+ " FROM " + UserAccountsDbTable.TABLE_NAME + " WHERE (? = '-1' OR rowid = ?) AND (? = '-1' OR IcSyStId = ?)"
				+ " ORDER BY rowid LIMIT 1", new String[] {"" + rowId, "" + rowId, "" + systemId, "" + systemId});
		UserInfo userInfo = cursor.moveToFirst() ? new UserInfo(cursor.getString(0), cursor.getString(1)) : null;
		cursor.close();
		return userInfo;
	}

	private static String getUserKey(String userId) {
		// Null becomes an empty string, so scores saved for no user share one key, and
		// getGameScore finds them again with a null user.
		return userId == null ? "" : userId;
	}

	private static EzGameScore readScore(Cursor cursor) {
		// Column positions follow queryScores' projection: title, score, total problems, skipped.
		return new EzGameScore(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
	}

	private Cursor queryScores(String where, String[] whereArgs) {
		// Ordered by rowid, so rows come back in insertion order, and a score saved again moves to
		// the end.
		return database.query(EzGamesScoreDbTable.TABLE_NAME, new String[] {EzGamesScoreDetailsItems.GAME_TITLE.getTitle(),
				EzGamesScoreDetailsItems.GAME_SCORE.getTitle(), EzGamesScoreDetailsItems.TOTAL_NUM_PROBLEMS.getTitle(),
				EzGamesScoreDetailsItems.NUM_SKIPPED.getTitle()}, where, whereArgs, null, null, "rowid");
	}

	/**
	 * The user's stored score of the game in the language; a zero score, titled with the game
	 * type, when none is stored.
	 */
	public EzGameScore getGameScore(EzGamesUtils.eEzGamesType gameType, UserInfo user, String language) {
		Cursor cursor = queryScores(SCORE_WHERE,
				new String[] {getUserKey(user == null ? null : user.getUserId()), gameType.name(), language});
		// Only the first match is read; saveScore's delete keeps it to one row per user, game and
		// language.
		EzGameScore score = cursor.moveToFirst() ? readScore(cursor) : new EzGameScore(gameType.name(), 0, 0, 0);
		cursor.close();
		return score;
	}

	// Stores the score as the user's score of its game in the current language
	public void saveScore(String userId, int appId, EzGameScore score) {
		// The language comes from the default locale, the same value
		// EzGamesBaseApplication.getCurrentLanguage returns, so a score saved and read under one
		// locale match. appId is stored but is not part of the key.
		String[] key = {getUserKey(userId), score.m_strGameTitle, Locale.getDefault().getLanguage()};
		// The delete before the insert stands in for an update. Without it each save would add a
		// row, and getGameScore would keep reading the oldest one.
		database.delete(EzGamesScoreDbTable.TABLE_NAME, SCORE_WHERE, key);
		ContentValues values = new ContentValues();
		values.put(EzGamesScoreDetailsItems.USER_ID.getTitle(), key[0]);
		values.put(EzGamesScoreDetailsItems.APP_ID.getTitle(), appId);
		values.put(EzGamesScoreDetailsItems.GAME_TITLE.getTitle(), key[1]);
		values.put(EzGamesScoreDetailsItems.LANGUAGE.getTitle(), key[2]);
		values.put(EzGamesScoreDetailsItems.GAME_SCORE.getTitle(), score.m_nGameScore);
		values.put(EzGamesScoreDetailsItems.TOTAL_NUM_PROBLEMS.getTitle(), score.m_nTotalNumProblems);
		values.put(EzGamesScoreDetailsItems.NUM_SKIPPED.getTitle(), score.m_nNumSkipped);
		insertRecord(buildContentUri(EzGamesScoreDbTable.TABLE_NAME), values, "Saved score to ", false);
	}

	/**
	 * All stored scores of the user, or of every user when the user is null; null when none is
	 * stored. The label names the purpose in the log.
	 */
	public ArrayList<EzGameScore> findScores(String userId, String label) {
		// Here a null user means every user, unlike in saveScore, where null is stored as the
		// empty-string user.
		Cursor cursor = userId == null ? queryScores(null, null)
				: queryScores(EzGamesScoreDetailsItems.USER_ID.getTitle() + " = ?", new String[] {userId});
		ArrayList<EzGameScore> scores = new ArrayList<EzGameScore>();
		while (cursor.moveToNext()) {
			scores.add(readScore(cursor));
		}
		cursor.close();
		Log.d(TAG, label + ": " + scores.size() + " scores");
		// An empty result comes back as null, so callers must check for null rather than for size.
		return scores.isEmpty() ? null : scores;
	}
}
