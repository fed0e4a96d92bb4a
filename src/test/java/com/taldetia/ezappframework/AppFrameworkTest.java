/*
 * Robolectric tests of the application framework. They cover database tables, upgrades and
 * settings, the device id lookup in initEzApp, message toasts, encrypted export and import, and
 * the asset, menu and locale helpers. Time moves by idling the main looper, and initMessages
 * collects the codes initEzApp's handler receives until a final one arrives.
 */
package com.taldetia.ezappframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.TextView;

import com.taldetia.ezgamesframework.database.helpers.GameDatabaseHelper;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppFrameworkTest {
	/**
	 * The cast needs the test's application class to extend BaseEzApplication.
	 */
	private final BaseEzApplication app = (BaseEzApplication) RuntimeEnvironment.getApplication();

	private static void idle() {
		// Runs everything the main looper has due within one second of its clock, including
		// messages posted up to 1000 ms ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	// Runs initEzApp and returns the messages it sends, waiting for a final code
	private ArrayList<Integer> initMessages() throws Exception {
		final ArrayList<Integer> codes = new ArrayList<Integer>();
		app.initEzApp(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		});
		// Up to 100 rounds of a 100 ms real sleep plus an idle, about ten seconds in all. The loop
		// ends early once 2005, 2006 or 2007 has arrived; if none arrives, whatever came is
		// returned.
		for (int wait = 0; wait < 100 && !(codes.contains(2005) || codes.contains(2006) || codes.contains(2007)); wait++) {
			Thread.sleep(100);
			idle();
		}
		return codes;
	}

	private static ArrayList<String> column(SQLiteDatabase db, String sql) {
		ArrayList<String> values = new ArrayList<String>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			values.add(cursor.getString(0));
		}
		cursor.close();
		return values;
	}

	@Test
	public void theDatabaseHasItsTablesAndKeepsSettingsAcrossARestart() throws Exception {
		File dbFile = app.getDatabasePath(app.getDatabaseName());
		// Opened read-only with the platform SQLite and no key, just to list the tables.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertTrue(column(db, "SELECT name FROM sqlite_master WHERE type = 'table'").containsAll(java.util.Arrays.asList(
				"UserAccountsDbTable", "EzGamesScoreDbTable", "UserActionLogsDbTable", "CommonSettingsDbTable")));
		assertEquals(5, app.getDatabaseVersion());

		app.initEzApp(new Handler(Looper.getMainLooper()));
		app.saveDbSetting("Volume", "7");
		// The assertions below show that this null save leaves the earlier "7" in place.
		app.saveDbSetting("Volume", null);
		app.saveDeviceId("device-1");
		app.storeDeviceId("device-2");
		// A second helper on the same prefix reads the stored file, as after a restart.
		GameDatabaseHelper restarted = new GameDatabaseHelper(app, app.getPackageName(), "ezg_mth_");
		assertEquals("7", restarted.getSetting("Volume", null));
		// storeDeviceId did not overwrite the stored device-1, which loadDeviceIdFromDb then
		// brings back.
		assertEquals("device-1", restarted.getSetting("DeviceId", null));
		app.loadDeviceIdFromDb();
		assertEquals("device-1", app.getDeviceIdentifier());
	}

	@Test
	public void anOldDatabaseIsUpgradedKeepingOnlyTheSystemRows() throws Exception {
		// Builds a database of each old version by hand, then lets the helper upgrade it; the
		// helper's prefix plus user.db names the file.
		for (int version = 1; version <= 4; version++) {
			File file = app.getDatabasePath("v" + version + "_user.db");
			file.getParentFile().mkdirs();
			SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
			old.execSQL("CREATE TABLE EzGamesScoreDbTable (IcSyStId TEXT, UserId TEXT, AppId INTEGER, GameTitle TEXT,"
					+ " Language TEXT, GameScore INTEGER" + (version > 1 ? ", TotalNumProblems INTEGER, NumSkipped INTEGER)" : ")"));
			// One row has IcSyStId 9999 and one does not; only the first survives the upgrade.
			old.execSQL("INSERT INTO EzGamesScoreDbTable (IcSyStId, GameTitle) VALUES ('9999', 'addition'), ('1', 'division')");
			if (version > 2) {
				old.execSQL("CREATE TABLE UserAccountsDbTable (IcSyStId TEXT, UserId TEXT, MobileNumber TEXT)");
				old.execSQL("INSERT INTO UserAccountsDbTable VALUES ('9999', 'system', ''), ('1', 'child', '')");
			}
			old.setVersion(version);
			old.close();

			new GameDatabaseHelper(app, app.getPackageName(), "v" + version + "_");
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			assertEquals(5, db.getVersion());
			assertEquals("[addition]", column(db, "SELECT GameTitle FROM EzGamesScoreDbTable").toString());
			// Version 1 had no NumSkipped column, so the upgrade fills 0; later versions keep the
			// stored null.
			assertEquals(version == 1 ? "[0]" : "[null]", column(db, "SELECT NumSkipped FROM EzGamesScoreDbTable").toString());
			// Only the version-4 file keeps its system account row; from older files the accounts
			// table comes out empty.
			assertEquals(version == 4 ? "[system]" : "[]", column(db, "SELECT UserId FROM UserAccountsDbTable").toString());
			if (version < 4) {
				assertEquals("[]", column(db, "SELECT * FROM UserActionLogsDbTable").toString());
			}
			db.close();
		}
	}

	@Test
	public void initEzAppReadsTheDeviceIdOrSaysWhyItCannot() throws Exception {
		// Without deviceIdRequired, the start ends with 2005 alone.
		assertEquals("[2005]", initMessages().toString());
		app.deviceIdRequired = true;
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
		assertEquals("[2005]", initMessages().toString());
		assertEquals("android-7", app.getDeviceIdentifier());
		assertTrue(app.isDeviceRegistered());

		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no ANDROID_ID and no active network, the start ends at once with 2007 and the
		// device stays unregistered.
		assertEquals("[2007]", initMessages().toString());
		assertFalse(app.isDeviceRegistered());

		shadowOf(connectivity).setActiveNetworkInfo(connected);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setConnectionInfo(info);
		ArrayList<Integer> failed = initMessages();
		// A Wi-Fi connection with no MAC address gives 51 messages, with 2004 at index 49 and 2006
		// last. Once the address is set, the start succeeds and the address becomes the device id.
		assertEquals(51, failed.size());
		assertEquals(Integer.valueOf(2004), failed.get(49));
		assertEquals(Integer.valueOf(2006), failed.get(50));
		shadowOf(info).setMacAddress("12:34:56:78:9a:bc");
		assertEquals("[2005]", initMessages().toString());
		assertEquals("12:34:56:78:9a:bc", app.getDeviceIdentifier());
	}

	@Test
	public void eachMessageCodeShowsItsToastInTheAppTypeface() {
		int[] codes = {2013, 2014, 2015, 2017, 2012, 2011, 2057, 2056, 2049};
		int[] texts = {StringIds.imeInstallStrId, StringIds.imeNotAvailableStrId, StringIds.imeSelectionSuggestionStrId,
				StringIds.imeSelectionIssueStrId, StringIds.ttsInitFiledStrId, StringIds.googleTtsInstallStrId,
				StringIds.dateInvalidStrId, StringIds.dateCorrectionStrId, StringIds.app_update_needed};
		// codes and texts pair up by index. Each message is sent 100 ms ahead, and idle delivers
		// it before the latest toast is read.
		for (int i = 0; i < codes.length; i++) {
			app.sendMessageDelayed(codes[i], 100);
			idle();
			TextView toast = (TextView) ShadowToast.getLatestToast().getView();
			assertEquals(app.getString(texts[i]), toast.getText().toString());
			assertEquals(app.getTypeface(), toast.getTypeface());
		}
		app.sendMessageDelayed(2055, 0);
		app.sendMessageDelayed(2016, 0);
		idle();
		// 2055 and 2016 add no toast, so the count stays at the nine from the loop.
		assertEquals(9, ShadowToast.shownToastCount());

		assertEquals("Hello", ((TextView) app.showToastByText("Hello", true).getView()).getText().toString());
		// The first call already recorded Hello, so without showAlways the repeat returns null.
		assertNull(app.showToastByText("Hello", false));
		TextView typed = (TextView) app.showTypedToast(StringIds.dateInvalidStrId, true,
				com.taldetia.ezappframework.util.EzAppLibraryConstants.eToastType.error).getView();
		assertEquals(app.getString(StringIds.dateInvalidStrId), typed.getText().toString());
		assertEquals(0xFFFF8A80, typed.getCurrentTextColor());
	}

	@Test
	public void theUserDatabaseIsExportedEncryptedAndImportedBack() throws Exception {
		app.saveDbSetting("Level", "before");
		String encPath = app.exportUserDbToEnc();
		File encFile = new File(encPath);
		assertTrue(encPath.endsWith("enc"));
		// Reading as ISO-8859-1 maps every byte to one char; the exported file must not contain
		// the plain SQLite header.
		assertFalse(FileUtils.readFileToString(encFile, "ISO-8859-1").contains("SQLite format"));
		// The plain intermediate file, named by the enc path less its last three characters, must
		// be gone.
		assertFalse(new File(encPath.substring(0, encPath.length() - 3)).exists());

		app.saveDbSetting("Level", "after");
		// Importing with a null folder brings back the exported state, so the later "after" is
		// lost, and leaves no plain copy in the data folder.
		assertTrue(app.importEncryptedDatabase(encFile, null, true, false));
		assertEquals("before", app.getUserDbHelper().getSetting("Level", null));
		File dataDir = new File(app.getDataDirectory());
		assertFalse(new File(dataDir, encFile.getName().replace("enc", "")).exists());

		File toDir = new File(app.getFilesDir(), "imported");
		// With a target folder and these flags, the plain copy is kept and readable as SQLite, and
		// the enc file is removed. Importing that plain copy then returns false.
		assertTrue(app.importEncryptedDatabase(encFile, toDir, false, true));
		File copy = new File(toDir, encFile.getName().replace("enc", ""));
		assertTrue(FileUtils.readFileToString(copy, "ISO-8859-1").startsWith("SQLite format"));
		assertFalse(encFile.exists());
		assertFalse(app.importEncryptedDatabase(copy, toDir, true, false));
	}

	@Test
	public void assetsMenuItemsAndLocale() throws Exception {
		File font = new File(app.getFilesDir(), "copy/tunga.ttf");
		app.copyFileFromAssets("fonts/tunga.ttf", font);
		// The copy must be byte-for-byte equal to the asset's source file.
		assertEquals(FileUtils.readFileToString(new File("src/main/assets/fonts/tunga.ttf"), "ISO-8859-1"),
				FileUtils.readFileToString(font, "ISO-8859-1"));

		app.initEzApp(new Handler(Looper.getMainLooper()));
		app.storeDeviceId("d-9");
		// The first item is Send scores when the first flag is set and Reward status when only the
		// second is. The stored device id follows it, and with neither flag set the result is
		// null.
		assertArrayEquals(new String[] {"Send scores", "d-9"}, app.getChallengeMenuItems(true, true).toArray());
		assertArrayEquals(new String[] {"Reward status", "d-9"}, app.getChallengeMenuItems(false, true).toArray());
		assertNull(app.getChallengeMenuItems(false, false));

		// setLanguage changes both the default locale and the resources' configuration.
		app.setLanguage(app, "ta");
		assertEquals(new Locale("ta"), Locale.getDefault());
		assertEquals("ta", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
	}
}
