/*
 * Creates a folder if needed, optionally empties it, and adds a .nomedia marker.
 */
package com.taldetia.ezandroidlib.utils;

import java.io.File;

public class FileUtils {

	/**
	 * Makes sure the folder exists. emptyFirst deletes the files already in it; hideFromMedia adds
	 * a .nomedia file so that galleries skip it. Returns whether the folder exists.
	 */
	public static boolean ensureDirectory(String path, boolean emptyFirst, boolean hideFromMedia) throws Exception {
		File dir = new File(path);
		// The result is ignored because it is false when the folder already exists, so isDirectory
		// decides the return value.
		dir.mkdirs();
		if (emptyFirst && dir.listFiles() != null) {
			for (File file : dir.listFiles()) {
				// Only entries directly inside are deleted; a non-empty subfolder stays, because
				// delete fails on it without throwing.
				file.delete();
			}
		}
		if (hideFromMedia) {
			new File(dir, ".nomedia").createNewFile();
		}
		return dir.isDirectory();
	}
}
