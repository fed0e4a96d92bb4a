/*
 * Base Android Application that sets up app-wide services when the process starts and exposes them
 * through a static singleton. onCreate records the instance, reads the app version, installs app
 * settings, loads a font asset, builds the toast manager with that font, and creates a main-thread
 * Handler that turns numeric message codes into toasts or side effects. initEzApp must be called
 * afterwards: it creates the DeviceManager that the device-ID methods use, and reports the outcome
 * to the caller's Handler, either at once or from a background WiFi MAC read. Other methods move
 * the user database into and out of encrypted files, keep the device ID as a database setting, and
 * apply locales. Many remaining public methods return fixed defaults that subclasses may override.
 */
package com.taldetia.ezappframework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taldetia.eTutor.common.database.dbutils.CommonDatabaseTableUtils;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.ezmentorutils.MentorUtils.MentorItem;
import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.eTutor.common.utils.FileUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.dimens.DeviceManager;
import com.taldetia.ezappframework.net.network.NetworkUtils;
import com.taldetia.ezappframework.util.EzAppLibraryConstants;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.ToastManager;
import com.taldetia.ezappmw.database.dbutils.DatabaseHelper;
import com.taldetia.ezappmw.database.dbutils.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class BaseEzApplication extends Application {
	private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.EzCommonBaseApplication;
	/**
	 * Assigned in onCreate, so getInstance returns null until the Application object has been
	 * created.
	 */
	private static BaseEzApplication instance = null;

	/**
	 * Static, although onCreate assigns it through the instance, so resetToastManager and every
	 * showToast method share the one manager.
	 */
	protected static ToastManager toastManager = null;

	/**
	 * Attempt count for WifiMacReadTask; each failed attempt sleeps 100 ms, so a read that never
	 * succeeds spends about 50 × 100 = 5000 ms sleeping, plus the time of the reads.
	 */
	private static int wifiReadRetries = 50;

	protected boolean mentorMode = false;
	/**
	 * Decides whether initEzApp reads a device ID at all. isDeviceIdCheckPending and
	 * isDeviceIdShown return it unchanged.
	 */
	protected boolean deviceIdRequired = false;
	protected String appVersion = null;
	protected Typeface typeface = null;
  	/**
  	 * Null until initEzApp runs. getDeviceIdentifier, storeDeviceId, getDeviceStatus and
  	 * isDeviceRegistered dereference it, so calling them before initEzApp throws
  	 * NullPointerException.
  	 */
  	private DeviceManager deviceManager = null;
  	protected Handler messageHandler = null;
  	/**
  	 * Not assigned in this class. getDeviceInfo calls name() on it, so a subclass must set it
  	 * before that method runs.
  	 */
  	protected EzAppsCommonConstants.eEzAppCodes appCode = null;
	private boolean deviceIdSet = false;

	private String languageCode = null;

	public abstract DatabaseHelper getUserDbHelper();

	public abstract int getDatabaseVersion();

	public abstract String getDatabaseName();

	protected abstract UserInfo getCurrentUser();

	public abstract boolean isLoggedIn();

	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		EzAppLibraryDebugUnit.logDebug(debugOption, "onConfigurationChanged","Configuration changed " + newConfig.toString());
	}

	@Override
    public void onCreate() {
		super.onCreate();

		instance = this;

		// All setup steps share one try, so a failure at any step (for example a missing font
		// asset) leaves the later fields, such as toastManager and messageHandler, null; the
		// exception is only logged.
		try {
			this.appVersion = EzAppRelatedUtils.getAppVersion(this);
			EzAppRelatedUtils.setAppSettings(com.taldetia.ezappframework.util.AppSettingsUtils.createAppSettings(this, usesCustomFont()));

			typeface = Typeface.createFromAsset(getAssets(), "fonts/tunga.ttf");
			// Initializing the Toast Manager
			this.toastManager = new ToastManager(this, this.getTypeface());

			// Created without a Looper argument, so the Handler binds to the thread running
			// onCreate, the main thread. Toasts shown from handleMessage therefore run on the UI
			// thread, even when sendMessageDelayed is called from elsewhere.
			this.messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
	        		// Most codes show one fixed string by id. 2016 resets the toast manager
	        		// instead, and 2055 changes sticky mode. A code without a case reaches only
	        		// super.handleMessage.
	        		switch(msg.what) {
	        			case 2013:
	        				showToastById(StringIds.imeInstallStrId, true);
	        				break;
	        			case 2014:
	        				showToastById(StringIds.imeNotAvailableStrId, true);
	        				break;
	        			case 2015:
	        				showToastById(StringIds.imeSelectionSuggestionStrId, true);
	        				break;
	        			case 2017:
	        				showToastById(StringIds.imeSelectionIssueStrId, true);
	        				break;
	        			case 2012:
	        				showToastById(StringIds.ttsInitFiledStrId, true);
	        				EzAppLibraryDebugUnit.logMessage(debugOption, "onCreate", "TTS init failure - Restart app", true);
	        				break;
	        			case 2011:
	        				showToastById(StringIds.googleTtsInstallStrId, true);
	        				break;

	        			case 2057:
	        				showToastById(StringIds.dateInvalidStrId, true);
	        				break;

	        			case 2056:
	        				showToastById(StringIds.dateCorrectionStrId, true);
	        				break;

	        			case 2016:
	        				BaseEzApplication.resetToastManager();
							break;

	        			case 2049:
							showToastById(StringIds.app_update_needed, true);
	        				break;

						case 2055:
							// Matches API level 19 exactly; on any other level code 2055 does
							// nothing.
							if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
								EzAppRelatedUtils.setStickyMode(false);
							}
							break;
					}
				super.handleMessage(msg);
				}
			};
		} catch (Exception ex) {
			EzAppLibraryDebugUnit.logException(debugOption, "onCreate", ex.getMessage(), ex);
		}
	}

	/**
	 * Throws NullPointerException if called before onCreate has built the manager.
	 */
	public static void resetToastManager() {
		toastManager.reset();
	}

	public static BaseEzApplication getInstance() {
		return instance;
	}

	protected boolean usesCustomFont(){
		return false;
	}

	@Override
	public void onLowMemory() {
		EzAppLibraryDebugUnit.logDebug(debugOption, "onLowMemory", "Low Memory signal is received " );

		super.onLowMemory();
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void logActivityClassName(Activity activity) {
		activity.getClass().getName();
	}

	public EzAppsCommonConstants.eEzAppCodes getAppCode() {
		return appCode;
	}

	/**
	 * Builds for example "Device Brand : B" followed directly by "Device Model: M, Android API:
	 * 30, " and then the app code name and version.
	 */
	protected String getDeviceInfo() {
		return "Device Brand : " + getDeviceBrand() + "Device Model: " + getDeviceModel() + ", Android API: "
				+ Build.VERSION.SDK_INT + ", " + getAppCode().name() + " " + getAppVersion();
	}

	public String getFlavorCode() {
		if (mentorMode) {
			return "MENTOR";
		} else {
			return "MARKET";
		}
	}

	public String getFlavorLabel() {
		if (mentorMode) {
			return "MENTOR";
		} else {
			return "MARKET";
		}
	}

	public boolean isMentorMode() {
		return mentorMode;
	}

	/**
	 * Sends the caller one result code. 2005 is sent at once when no ID is needed or DeviceManager
	 * reads it, and 2006 when that read fails. With an unreadable ID, an active network or an API
	 * level below 29 starts the async WiFi read, which sends 2005 or 2006 later; otherwise 2007 is
	 * sent.
	 */
	public void initEzApp(Handler initializerHandler) {
		// Create Device Manager
		this.deviceManager = new DeviceManager(this);

		if (deviceIdRequired) {
			// Have to read the device ID
			if (deviceManager.canReadDeviceId()) {
				// Reading Device ID
				if (deviceManager.readDeviceId()) {
					EzAppLibraryDebugUnit.logDebug(debugOption, "initEzApp",
							"Device manager read the device ID as " + deviceManager.getDeviceId());
					initializerHandler.sendEmptyMessage(2005);
				} else {
					EzAppLibraryDebugUnit.logMessage(debugOption, "initEzApp", "Device manager could not " +
							"read the device ID",
							true);
					initializerHandler.sendEmptyMessage(2006);
				}
			} else if (hasNetworkConnection() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				// Need to read and Device Manager didn't work. Another read option is to use
				// WiFi
				(new WifiMacReadTask(initializerHandler)).execute();
			} else {
				initializerHandler.sendEmptyMessage(2007);
			}
		} else {
			initializerHandler.sendEmptyMessage(2005);
		}
	}

	/**
	 * Replaces any existing target file with the asset's bytes and creates missing parent
	 * directories. Errors are logged, not thrown, so the caller cannot tell whether the copy
	 * worked. A target with no parent directory makes getParentFile return null, and the resulting
	 * exception is logged the same way.
	 */
	protected void copyFileFromAssets(String fromFileFullPathAndName, File toFile) {
		InputStream inputStream = null;
		OutputStream outs = null;
		try {
			File parentDir = toFile.getParentFile();
			if(!parentDir.isDirectory()) {
				parentDir.mkdirs();
			}

			if (toFile.isFile()) {
				toFile.delete();
			}

			inputStream = getAssets().open(fromFileFullPathAndName);
			outs = new FileOutputStream(toFile);

			// Transfer bytes from in to out
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at end of stream. Writing only len bytes keeps a short final chunk
			// from being padded with stale buffer data.
			while ((len = inputStream.read(buffer)) != -1) {
				outs.write(buffer, 0, len);
			}
		} catch (Exception ex) {
			EzAppLibraryDebugUnit.logException(debugOption,
					"copyFileFromAssets", ex.getMessage(), ex);
		} finally {
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output be flushed and closed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception closeException) {
					// Do nothing
				}
			}
			if (outs != null) {
				try {
					outs.flush();
					outs.close();
				} catch (Exception closeException) {
					// Do nothing
				}
			}
		}
	}

	public boolean isDeviceIdRequired() {
		return deviceIdRequired;
	}

	public boolean hasNetworkConnection() {
		return (NetworkUtils.isNetworkConnected(this));
	}

	private void setWifiReadMode(boolean wifiReadMode) {
		NetworkUtils.setWifiReadMode(this,wifiReadMode);
	}

	/**
	 * Inner class, so it uses the enclosing application's deviceManager and network helpers.
	 * doInBackground runs on a worker thread, and results reach the caller only as messages posted
	 * to the given Handler.
	 */
	class WifiMacReadTask extends AsyncTask<Void, Void, Void> {
		Handler handler;
		
		WifiMacReadTask(Handler _handler) {
			this.handler = _handler;
		}
		@Override
		public Void doInBackground(Void... params) {
			try {
				// WiFi read mode is switched on only when there was no connection at the start,
				// and switched off again after the loop, so an existing connection is left as it
				// was.
				boolean networkConnectedInitially = hasNetworkConnection();
				boolean success = false;
				if (!networkConnectedInitially) {
					setWifiReadMode(true);
				}

				// Once a read succeeds, the remaining iterations skip their body, so no further
				// reads or sleeps happen.
				for (int i = 0; i < wifiReadRetries; i++) {
					if (!success) {
						try {
							success = deviceManager.readWifiMacAddress();
						} catch (Exception ex) {
							EzAppLibraryDebugUnit.logException(debugOption, "doInBackground", ex.getMessage(), ex);
						}
						if (!success) {
							// Sent after every failed attempt, so the caller may get up to 50 of
							// these before the final 2005 or 2006.
							handler.sendEmptyMessage(2004);
							Thread.sleep(100L);
						}
					}
				}

				if (!networkConnectedInitially) {
					setWifiReadMode(false);
				}

				if (success) {
					EzAppLibraryDebugUnit.logDebug(debugOption, "ReadWiFiMacAddrThread", "WiFi Address as Device Id = " + getDeviceIdentifier());
					handler.sendEmptyMessage(2005);
				} else {
					EzAppLibraryDebugUnit.logMessage(debugOption,
							"ReadWiFiMacAddrThread", "WiFi Address read failed", true);
					handler.sendEmptyMessage(2006);
				}
			} catch (Exception ex) {
			    EzAppLibraryDebugUnit.logException(debugOption,"ReadWiFiMacAddrThread :: doInBackground", ex.getMessage(), ex);

			}
			return null;
		}
	}

	// Calls isDeviceStatusSuccess()
	public boolean isDeviceRegistered() {
		return (deviceManager.isDeviceStatusSuccess(this));
	}

	public boolean isDeviceManagerAvailable() {
		return (DeviceManager.isAvailable());
	}

	/**
	 * Only a file whose name ends in "enc" is handled. It is decrypted into getDataDirectory(),
	 * and the base version returns null; new File(null) then throws, the exception is caught, and
	 * false is returned. Subclasses that import must override that method.
	 */
	protected boolean importEncryptedDatabase(File encDbFile, File toTopDir,
			boolean justImportDb, boolean replaceOriginalEnc) {
		boolean success = false;

		try {
			String fileNm = encDbFile.getName();
			if (encDbFile.isFile() && fileNm.endsWith("enc")) {
				File dstServerDir = new File(this.getDataDirectory());
				File decDbFile = CommonDatabaseTableUtils.decryptDatabase(encDbFile, dstServerDir);

				if (decDbFile != null && decDbFile.isFile()) {
					String decDbFilePath = decDbFile.getAbsolutePath();

					// parse version number from the file name, for db upgrades
					String[] nameParts = decDbFile.getName().split("_");
					String dbName = nameParts[0];
					int dbVersion = 0;
					try {
						if (nameParts.length > 1) {
							dbVersion = Integer.valueOf(nameParts[1]);
						}
					} catch (Exception ex) {
						EzAppLibraryDebugUnit.logException(debugOption,
								"importEncDatabase", ex.getMessage(), ex);
					}

					// When true, the data is imported into the helper's own database with the
					// parsed version. When false, a copy is written into toTopDir under the
					// encrypted file's name minus its trailing "enc", e.g. "userdb_7enc" becomes
					// "userdb_7", after deleting any old file of that name.
					if (justImportDb) {
						getUserDbHelper().importDatabase(decDbFilePath,
								dbVersion);
					} else {
						if (!toTopDir.isDirectory()) {
							toTopDir.mkdirs();
						}

						File dbFile = new File(toTopDir, StringUtils.removeEnd(
								encDbFile.getName(), "enc"));
						FileUtils.deleteFile(dbFile.getAbsolutePath());
						getUserDbHelper().copyDatabase(decDbFilePath, dbFile.getAbsolutePath(),
								true, null);
					}

					// The decrypted temporary file is removed in both branches. The encrypted
					// source is removed only when replaceOriginalEnc is set.
					FileUtils.deleteFile(decDbFilePath);
					if (replaceOriginalEnc) {
						FileUtils.deleteFile(encDbFile.getAbsolutePath());
					}

					EzAppLibraryDebugUnit.logMessage(debugOption, "importEncDatabase",
							"Completed dis-assembly of " + encDbFile.getName(),
							true);
					// Reached only when decryption produced a file and no later step threw; every
					// other path returns false.
					success = true;
				}
			}
		} catch (Exception ex) {
			EzAppLibraryDebugUnit.logException(debugOption,
					"importEncDatabase", ex.getMessage(), ex);
		}

		return success;
	}

	/**
	 * Returns a two-item list of menu title and device ID, or null when both flags are false. If
	 * both are true, the send-score entry wins.
	 */
	public ArrayList<String> getChallengeMenuItems(boolean showSendScoreOption, boolean showToDownloadRewardOption) {
		ArrayList<String> toReturn = null;
		if (showSendScoreOption) {
			toReturn = new ArrayList<String>();
			toReturn.add(EzGamesUtils.MarketDeviceInfo.EZ_CHALLENGE_SEND_SCORES.getTitle());
			toReturn.add(getDeviceIdentifier());
		} else if (showToDownloadRewardOption) {
			toReturn = new ArrayList<String>();
			toReturn.add(EzGamesUtils.MarketDeviceInfo.EZ_CHALLENGE_REWARD_STATUS_CHECK.getTitle());
			toReturn.add(getDeviceIdentifier());
		}
		return toReturn;
	}

	public boolean isDeviceIdSet() {
		return deviceIdSet;
	}

	public void setDeviceIdSet(boolean deviceIdSet) {
		this.deviceIdSet = deviceIdSet;
	}


	public Toast showToastById(int toastMsgId, boolean showAlways) {
		return toastManager.showToast(toastMsgId, showAlways);
	}

	public Toast showToastByText(String toastOnScreen, boolean showAlways) {
		return toastManager.showTextToast(toastOnScreen, showAlways);
	}

	public Toast showTypedToast(int toastMsgId, boolean showAlways, EzAppLibraryConstants.eToastType toastType) {
		return toastManager.showTypedToast(toastMsgId, showAlways, toastType);
	}

	public void sendMessageDelayed(int messageCode, long delayInMilliSeconds) {
		messageHandler.sendEmptyMessageDelayed(messageCode, delayInMilliSeconds);
	}

	public boolean isTestMode() {return false;}

	public boolean isKioskMode() {return false;}

	public ArrayList<String> getRemoteFiles(boolean bDownloadOnly, String serverUrl,
											String serverDirPartial) {
		return null;
	}

	public String getContentPath() {return null;}

	public Location getLocation() {
		return null;
	}

	/**
	 * The in-memory ID is replaced only when a saved value exists; with nothing saved,
	 * DeviceManager keeps its current ID.
	 */
	protected void loadDeviceIdFromDb() {
		DatabaseHelper dbHelper = getUserDbHelper();
		String savedDeviceId = dbHelper.getSetting(
				EzPrismDbTableConstants.CriticalInfoAtEzTab.DEVICE_ID.getTitle(), null);

		if (savedDeviceId != null) {
			storeDeviceId(savedDeviceId);
		}
	}

	public int getDeviceStatus() {
		return (deviceManager.getDeviceStatus());
	}

	public void storeDeviceId(String deviceId) {
		this.deviceManager.setDeviceId(deviceId);
	}

	/**
	 * Persists first, then updates memory. saveDbSetting skips null values, so a null ID is not
	 * written to the database but is still passed to storeDeviceId.
	 */
	public void saveDeviceId(String deviceId) {
		saveDbSetting(EzPrismDbTableConstants.CriticalInfoAtEzTab.DEVICE_ID.getTitle(),
				deviceId);

		storeDeviceId(deviceId);
	}

	/**
	 * A null key or value is silently ignored rather than saved or rejected.
	 */
	public void saveDbSetting(String key, String value) {
		if (key != null && value != null) {
			DatabaseHelper dbHelper = getUserDbHelper();
			dbHelper.saveSetting(key, value);
		}
	}

	/**
	 * Exports a plain copy next to the live database, named database name + "p_" + helper version
	 * (e.g. "user.db" at version 3 gives "user.dbp_3"), encrypts it into the same directory, then
	 * deletes the plain copy. Returns the encrypted path, or null if any step threw.
	 */
	public String exportUserDbToEnc() {
		String encPath = null;
		try {
			DatabaseHelper dbHelper = getUserDbHelper();
			// getDatabasePath(...).getParent() gives the directory holding the database, used both
			// for the plain copy and for the encrypted output.
			String dbFileNm = getDatabaseName();
			String dbFilePath = getDatabasePath(dbFileNm).getParent();

			String decFileName = dbFileNm  + "p_" + dbHelper.getVersion();
			String decFilePath = FilenameUtils.concat(dbFilePath, decFileName);

			dbHelper.exportDatabase(decFilePath);
			encPath = CommonDatabaseTableUtils.encryptDatabase(
					dbFileNm, decFilePath,
					dbFilePath,
					eTutorCommonConstants.eTutorDataType.ezPrism);
			FileUtils.deleteFile(decFilePath);
		} catch (Exception ex) {
			EzAppLibraryDebugUnit.logException(debugOption, "exportUserDbToEnc",
					ex.getMessage(), ex);
		}

		return encPath;
	}

	// Override these methods for advanced customization
	public int getVersionCode() {
		return(0);
	}

	public String getDeviceModel() {
		return (DeviceManager.getDeviceModel());
	}

	public String getDeviceBrand() {
		return (DeviceManager.getDeviceBrand());
	}

	public boolean isDeviceIdCheckPending() {
		return(deviceIdRequired);
	}
	public String getServerMessage() {
	    return(null);
	}
	public String[] getPendingFiles() {
	    return(null);
	}
	
	public String[] getUpdateFileNames(EzAppRelatedUtils.eEzAppUpdateTypes updateFileType, String preference) {
	    return(null);
	}

	public boolean isLegacyDevice() {
		return DeviceManager.isLegacyDevice();
	}

	public boolean isUpdateRequired() {
		return(false);
	}
	
	public void onSettingChanged(String key, String value) {
	}
	
	public void onSyncStateChanged(boolean useNetwork) {
	}
	
	public void onDbImported(String dbVersionAfterImport) {
	}
	
	public String getExtraInfo() {
	    return(null);
	}
	
	public UserInfo filterUser(UserInfo userInfo) {
	    return(null);
	}

	public String getDeviceIdentifier() {
		return(deviceManager.getDeviceId());
	}
	
	public boolean isOfflineMode() {
		return(false);
	}

	/**
	 * Uses the 600 dp smallest-width threshold: 600 or more counts as a tablet, 599 does not,
	 * whatever the current orientation.
	 */
	public boolean isTablet() {
		return getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public boolean isLandscape() {
		return DeviceManager.isLandscape();
	}

	// Id of the current user, null when there is none
	public String getCurrentUserId() {
		UserInfo user = getCurrentUser();
		return user == null ? null : user.getUserId();
	}

	public boolean isDeviceIdShown() {
		return deviceIdRequired;
	}

	public boolean isCertificateEnabled() {
		return false;
	}
	
	public String getAppTag() {
		return("");
	}
	
	public ArrayList<MentorItem> getMentorItems(boolean useCachedItems) {
	    return(null);
	}

	public String getLanguageCode() {return languageCode;}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	/**
	 * Used by importEncryptedDatabase as the decryption target; the null default makes every
	 * encrypted import return false.
	 */
	public String getDataDirectory() {return null;}

	public String getUpdateUrl() {return null;}

	public String getServerUrl() {return null;}

	public String getApiKey() {return null;}

	public String getMinVersion() {
		return "0";
	}

	public String getMaxVersion() {
		return "0";
	}

	public ArrayList<String> getAvailableModules() {return null;}

	public Typeface getTypeface() {
		return typeface;
	}

	protected void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	/**
	 * The string is used as a language code, such as "fr", with no country or variant.
	 */
	public void setLanguage(Context context, String language) {
		Locale locale = new Locale(language);
		applyLocale(context, locale);
	}

	/**
	 * Locale.setDefault changes the default for the whole process, so later locale-dependent
	 * formatting anywhere in the app follows it. The new locale is then written into the given
	 * context's Resources configuration through updateConfiguration.
	 */
	public void applyLocale(Context context, Locale locale) {
		Locale.setDefault(locale);

		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();

		config.setLocale(locale);
		context.createConfigurationContext(config);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
