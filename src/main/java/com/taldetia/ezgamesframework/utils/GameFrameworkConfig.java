package com.taldetia.ezgamesframework.utils;

import android.content.Context;

import com.taldetia.ezappframework.dimens.ScreenDimens;

/**
 * This class holds screen dimensions used by the games framework. 
 */
public class GameFrameworkConfig 
{
	/**
	 * All three fields stay 0 until configure runs.
	 */
	public static int fourHundredFiftyDp;
	public static int fourHundredDp;      
    public static int sevenHundredTwentyFiveDp;

	// Copy the computed dp values of the app framework
	public static void configure(Context ctx, boolean isTablet)
	{
		// Compute the dimensions
		ScreenDimens.computeDimens(ctx, isTablet);
		// Values are copied, so a later computeDimens changes nothing here until configure runs
		// again.
		fourHundredFiftyDp = ScreenDimens.fourHundredFiftyDp;
 		fourHundredDp = ScreenDimens.fourHundredDp;
		sevenHundredTwentyFiveDp = ScreenDimens.sevenHundredTwentyFiveDp;
	}
}
