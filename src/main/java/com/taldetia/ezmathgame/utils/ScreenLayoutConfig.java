/*
 * Sets shared layout sizes from the framework's dp-based constants, picking the larger value of
 * each pair when the device is in landscape. configure first runs the game framework's own setup,
 * then reads the orientation once and fills every static field from it. The fields hold zero until
 * configure has run and keep their values until it runs again, so a change of orientation needs
 * another call.
 */
package com.taldetia.ezmathgame.utils;

import android.content.Context;

import com.taldetia.ezappframework.dimens.DeviceManager;
import com.taldetia.ezappframework.dimens.ScreenDimens;
import com.taldetia.ezgamesframework.utils.GameFrameworkConfig;

public class ScreenLayoutConfig {
    // Play area dimensions
    public static int digitLayoutWidth;
    public static int largeRowHeight;
    public static int mediumRowHeight;
    public static int smallRowHeight;

    public static int separatorHeight;
    public static int largeCellWidth;
    public static int mediumCellWidth;
    public static int smallCellWidth;
    public static int buttonSize;
    public static int headerHeight;
    public static int rowTitleWidth;

    public static int panelWidth;
    public static int panelHeight;
    public static int cardWidth;
    public static int cardHeight;

    // Width of the subtraction's hint column
    public static int hintColumnWidth;

    // Column widths of the operation tables
    public static int plusSignWidth;
    public static int titleColumnWidth;
    public static int dpWidthPixels_50;
    public static int dpWidthPixels_75;
    public static int dpWidthPixels_100;
    public static int dpWidthPixels_125;

    public static void configure( Context ctx ) {
        GameFrameworkConfig.configure(ctx, true);

        // This one orientation reading decides every conditional size below, so the fields always
        // match one orientation.
        boolean isLandscape = DeviceManager.isLandscape();

        // Row heights and the width of the digit layout
        digitLayoutWidth = isLandscape ? ScreenDimens.twoHundredFortyDp : ScreenDimens.hundredFiftyDp;
        // Landscape gives row heights of fifty, thirty and twenty dp, portrait thirty, twenty and
        // fifteen; the cell widths below use the same pairs.
        largeRowHeight = isLandscape ? ScreenDimens.fiftyDp : ScreenDimens.thirtyDp;
        mediumRowHeight =  isLandscape ? ScreenDimens.thirtyDp : ScreenDimens.twentyDp;
        smallRowHeight =   isLandscape ? ScreenDimens.twentyDp : ScreenDimens.fifteenDp;

        // Separator height and cell widths
        separatorHeight = ScreenDimens.fiveDp;
        largeCellWidth = isLandscape ? ScreenDimens.fiftyDp : ScreenDimens.thirtyDp;
        mediumCellWidth = isLandscape ? ScreenDimens.thirtyDp : ScreenDimens.twentyDp;
        smallCellWidth = isLandscape ? ScreenDimens.twentyDp : ScreenDimens.fifteenDp;
        // The button size is the same five-dp value as the separator height, in both orientations.
        buttonSize = ScreenDimens.fiveDp;

        // Layout dimensions
        headerHeight = isLandscape ? ScreenDimens.hundredDp : ScreenDimens.sixtyDp;
        rowTitleWidth = isLandscape ? ScreenDimens.twoHundredDp : ScreenDimens.hundredDp;
        panelWidth = isLandscape ? ScreenDimens.twoHundredFiftyDp: ScreenDimens.hundredFiftyDp;
        panelHeight = isLandscape ? ScreenDimens.hundredDp : ScreenDimens.sixtyDp;
        cardWidth = isLandscape ? ScreenDimens.sixtyDp : ScreenDimens.fortyDp;
        cardHeight = isLandscape ? ScreenDimens.thirtyDp : ScreenDimens.twentyDp;

        // Width of the subtraction's hint column
        hintColumnWidth = isLandscape ? ScreenDimens.hundredFiftyDp : ScreenDimens.hundredDp;

        // Column widths
        plusSignWidth = isLandscape ? ScreenDimens.thirtyDp : ScreenDimens.twentyDp;
        titleColumnWidth = isLandscape ? ScreenDimens.hundredFiftyDp : ScreenDimens.hundredDp;
        dpWidthPixels_50 = ScreenDimens.fiftyDp;
        // There is no single constant used here for seventy-five, so it is the sum of the fifty
        // and twenty-five dp values. The 125 width below is built the same way from the hundred dp
        // value.
        dpWidthPixels_75 = ScreenDimens.fiftyDp + ScreenDimens.twentyFiveDp;
        dpWidthPixels_100 = ScreenDimens.hundredDp;
        dpWidthPixels_125 = ScreenDimens.hundredDp + ScreenDimens.twentyFiveDp;

    }   // configure
}
