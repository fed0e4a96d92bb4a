/*
 * Republishes string resource ids from R.string as public constants.
 */
package com.taldetia.ezappframework;

/** Messages the application shows for its message codes. */
public class StringIds {
	/**
	 * The values are ids for getString or setText(int), not the text itself; each field must keep
	 * its resource's exact name to compile.
	 */
	public static final int app_update_needed = R.string.app_update_needed;
	public static final int dateCorrectionStrId = R.string.dateCorrectionStrId;
	public static final int dateInvalidStrId = R.string.dateInvalidStrId;
	public static final int googleTtsInstallStrId = R.string.googleTtsInstallStrId;
	public static final int imeInstallStrId = R.string.imeInstallStrId;
	public static final int imeNotAvailableStrId = R.string.imeNotAvailableStrId;
	public static final int imeSelectionIssueStrId = R.string.imeSelectionIssueStrId;
	public static final int imeSelectionSuggestionStrId = R.string.imeSelectionSuggestionStrId;
	public static final int ttsInitFiledStrId = R.string.ttsInitFiledStrId;
}
