/*
 * Builds paths inside the app's private files folder, and getGameDir joins a game name onto it
 * with FilenameUtils.concat, giving the base folder with the game name as its last part.
 */
package com.taldetia.ezappframework.util;

import android.content.Context;

import org.apache.commons.io.FilenameUtils;

public class PathUtils {

	// Folder of the app's own files
	public static String getBaseDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	// Folder of one game, under the base folder
	public static String getGameDir(Context context, String gameName) {
		return FilenameUtils.concat(getBaseDir(context), gameName);
	}
}
