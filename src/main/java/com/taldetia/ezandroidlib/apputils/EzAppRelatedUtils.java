/*
 * Keeps one process-wide AppSettings in a static field and reads the installed version name from
 * the package manager.
 */
package com.taldetia.ezandroidlib.apputils;

import android.content.Context;

/** Settings and version details of the running Ez app. */
public class EzAppRelatedUtils {

	// Kinds of files an update brings
	public enum eEzAppUpdateTypes {
		app,
		content
	}

	// Settings of the running app
	public static class AppSettings {
		public boolean customFont;
		public boolean stickyMode = true;
	}

	/**
	 * setAppSettings replaces this object, so a setStickyMode call made before it is lost with the
	 * old instance.
	 */
	private static AppSettings appSettings = new AppSettings();

	public static String getAppVersion(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static void setAppSettings(AppSettings settings) {
		appSettings = settings;
	}

	public static void setStickyMode(boolean stickyMode) {
		appSettings.stickyMode = stickyMode;
	}
}
