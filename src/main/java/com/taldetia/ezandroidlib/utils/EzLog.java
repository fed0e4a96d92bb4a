/*
 * Routes Ez library messages to android.util.Log, using the option name as the Log tag.
 */
package com.taldetia.ezandroidlib.utils;

import android.util.Log;

/** Logging shared by the debug units of the Ez libraries. */
public class EzLog {

	/**
	 * Writes "tag: msg" under the option's name when enabled; an exception is always logged as an
	 * error with its stack trace.
	 */
	public static void log(String optionName, String tag, String msg, Exception ex, boolean enabled) {
		if (ex != null) {
			Log.e(optionName, tag + ": " + msg, ex);
		} else if (enabled) {
			// The tag argument only prefixes the message text.
			Log.d(optionName, tag + ": " + msg);
		}
	}
}
