/*
 * Holds the toast kinds that ToastManager.showTypedToast picks a text colour by.
 */
package com.taldetia.ezappframework.util;

public class EzAppLibraryConstants {

	// Kinds of toast, each shown in its own colour
	public enum eToastType {
		info,
		warning,
		error
	}
}
