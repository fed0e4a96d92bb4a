/*
 * Deletes a file by path, returning false instead of throwing when the path is null.
 */
package com.taldetia.eTutor.common.utils;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes the file at the path; false when it was not there or could not be deleted.
	 */
	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}
}
