package com.taldetia.ezmathgame.utils;

import android.content.Context;

import com.taldetia.ezappframework.dimens.DeviceManager;
import com.taldetia.ezappframework.dimens.ScreenDimens;
import com.taldetia.ezgamesframework.utils.GameFrameworkConfig;

public class ScreenLayoutConfig {
    // Play area dimensions
    public static int primaryTextSize;
    public static int secondaryTextSize;
    public static int tertiaryTextSize;
    public static int captionTextSize;

    public static int iconSize;
    public static int primaryMargin;
    public static int secondaryMargin;
    public static int tertiaryMargin;
    public static int buttonSize;
    public static int headerHeight;
    public static int footerHeight;

    public static int panelWidth;
    public static int panelHeight;
    public static int cardWidth;
    public static int cardHeight;

    // Dialog dimensions
    public static int dialogWidth;

    // Column widths of the operation tables
    public static int plusSignWidth;
    public static int titleColumnWidth;
    public static int dpWidthPixels_50;
    public static int dpWidthPixels_75;
    public static int dpWidthPixels_100;
    public static int dpWidthPixels_125;

    /**
     * All fields stay 0 until this runs. Call it before reading any of them.
     */
    public static void configure( Context ctx ) {
        // Framework configuration runs before the orientation check and the ScreenDimens reads
        // below.
        GameFrameworkConfig.configure(ctx, true);

        // Each value is picked once from the orientation at call time. Call configure again after
        // a rotation to get the other set.
        boolean isLandscape = DeviceManager.isLandscape();

        // Typography
        primaryTextSize = isLandscape ? ScreenDimens.twoHundredFortyDp : ScreenDimens.hundredFiftyDp;
        secondaryTextSize = isLandscape ? ScreenDimens.fiftyDp : ScreenDimens.thirtyDp;
        tertiaryTextSize =  isLandscape ? ScreenDimens.thirtyDp : ScreenDimens.twentyDp;
        captionTextSize =   isLandscape ? ScreenDimens.twentyDp : ScreenDimens.fifteenDp;

        // Spacing
        iconSize = ScreenDimens.fiveDp;
        primaryMargin = isLandscape ? ScreenDimens.fiftyDp : ScreenDimens.thirtyDp;
        secondaryMargin = isLandscape ? ScreenDimens.thirtyDp : ScreenDimens.twentyDp;
        tertiaryMargin = isLandscape ? ScreenDimens.twentyDp : ScreenDimens.fifteenDp;
        buttonSize = ScreenDimens.fiveDp;

        // Layout dimensions
        headerHeight = isLandscape ? ScreenDimens.hundredDp : ScreenDimens.sixtyDp;
        footerHeight = isLandscape ? ScreenDimens.hundredDp : ScreenDimens.sixtyDp;
        footerHeight = isLandscape ? ScreenDimens.twoHundredDp : ScreenDimens.hundredDp;
        panelWidth = isLandscape ? ScreenDimens.twoHundredFiftyDp: ScreenDimens.hundredFiftyDp;
        panelHeight = isLandscape ? ScreenDimens.hundredDp : ScreenDimens.sixtyDp;
        cardWidth = isLandscape ? ScreenDimens.sixtyDp : ScreenDimens.fortyDp;
        cardHeight = isLandscape ? ScreenDimens.thirtyDp : ScreenDimens.twentyDp;

        // Dialog dimensions
        dialogWidth = isLandscape ? ScreenDimens.hundredFiftyDp : ScreenDimens.hundredDp;

        // Column widths
        plusSignWidth = isLandscape ? ScreenDimens.thirtyDp : ScreenDimens.twentyDp;
        titleColumnWidth = isLandscape ? ScreenDimens.hundredFiftyDp : ScreenDimens.hundredDp;
        dpWidthPixels_50 = ScreenDimens.fiftyDp;
        dpWidthPixels_75 = ScreenDimens.fiftyDp + ScreenDimens.twentyFiveDp;
        dpWidthPixels_100 = ScreenDimens.hundredDp;
        dpWidthPixels_125 = ScreenDimens.hundredDp + ScreenDimens.twentyFiveDp;

    }   // configure
}
