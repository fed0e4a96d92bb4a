package com.taldetia.ezmathgame.utils;

public class UiSizeConfig {
    // Text sizes

    public static int titleTextSize = 18;
    public static int headerTextSize = 14;
    public static int bodyTextSize = 10;
    public static int captionTextSize = 12;
    public static int tableTextSize = 10;

    // Text colours
    public static final int baseTextColor = com.taldetia.ezappframework.util.Themes.signColor;
    /**
     * Small and tiny text colours both equal baseTextColor.
     */
    public static final int smallTextColor = baseTextColor;
    public static final int tinyTextColor = smallTextColor;
    public static final int largeTextColor = com.taldetia.ezappframework.util.Themes.boxTextColor;
    public static final int mediumTextColor = com.taldetia.ezappframework.util.Themes.signColor;
    public static final int plusSignColor = com.taldetia.ezappframework.util.Themes.signColor;

    /** Switches the text sizes to their smaller values. */
    public static void resetSizes(){
        // Only the text sizes shrink, and the colour constants stay as they are. The change is
        // global and lasts until something assigns these fields again.
        UiSizeConfig.titleTextSize = 12;
        UiSizeConfig.headerTextSize = 10;
        UiSizeConfig.bodyTextSize = 8;
        UiSizeConfig.captionTextSize = 8;
    }

}
