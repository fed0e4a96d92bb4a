/*
 * Formats the current moment with a pattern the caller gives.
 */
package com.taldetia.eTutor.commonmin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

	/**
	 * The current date and time in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss.SSS".
	 */
	public static String formatDateTime(String pattern) {
		// Locale.US keeps the output independent of the device locale, and a fresh formatter per
		// call shares no state.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}
}
