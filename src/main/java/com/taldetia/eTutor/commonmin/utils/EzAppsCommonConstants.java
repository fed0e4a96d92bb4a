/*
 * Declares eEzAppCodes, the enum of Ez app codes, which holds only EzMathGame.
 */
package com.taldetia.eTutor.commonmin.utils;

public class EzAppsCommonConstants {

	// Codes of the Ez apps
	public enum eEzAppCodes {
		EzMathGame
	}
}
