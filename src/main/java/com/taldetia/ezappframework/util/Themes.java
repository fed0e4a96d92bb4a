/*
 * Colour constants as Android ARGB ints, where the 0xFF high byte makes each one fully opaque.
 * TextColorConfig reads signColor, so changing it here also changes the math game's sign colours.
 */
package com.taldetia.ezappframework.util;

/** Colours of the Ez apps. */
public class Themes {
	public static final int themeColor = 0xFF3F51B5;
	public static final int aboutTextColor = 0xFF333333;
	public static final int topRatingColor = 0xFF2E7D32;
	public static final int lowRatingColor = 0xFF1565C0;
	public static final int midSkipColor = 0xFFF9A825;
	public static final int highSkipColor = 0xFFC62828;
	public static final int trophyColor = 0xFFFFC107;
	public static final int fourStarColor = 0xFF6A1B9A;
	public static final int threeStarColor = 0xFF00838F;
	public static final int twoStarColor = 0xFF5D4037;
	// Signs on the dark play area
	public static final int signColor = 0xFFFF9800;
	// Text on the orange boxes
	public static final int boxTextColor = 0xFF000000;
}
