/*
 * Builds a new EzAppRelatedUtils.AppSettings and sets only its custom font flag; the context is
 * never read, and every other field keeps its AppSettings default.
 */
package com.taldetia.ezappframework.util;

import android.content.Context;

import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;

public class AppSettingsUtils {

	// Settings of a new app start
	public static EzAppRelatedUtils.AppSettings createAppSettings(Context context, boolean customFont) {
		EzAppRelatedUtils.AppSettings settings = new EzAppRelatedUtils.AppSettings();
		settings.customFont = customFont;
		return settings;
	}
}
