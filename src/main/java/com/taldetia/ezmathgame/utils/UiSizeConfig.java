package com.taldetia.ezmathgame.utils;

public class UiSizeConfig {
    // Text sizes

    public static int titleTextSize = 18;
    public static int headerTextSize = 14;
    public static int bodyTextSize = 10;
    public static int captionTextSize = 12;
    public static int tableTextSize = 10;

    // Spacing and margins
    public static final int baseSpacing = com.taldetia.ezappframework.util.Themes.baseSpacing;
    /**
     * Small and tiny spacing both equal baseSpacing.
     */
    public static final int smallSpacing = baseSpacing;
    public static final int tinySpacing = smallSpacing;
    public static final int largeSpacing = com.taldetia.ezappframework.util.Themes.largeSpacing;
    public static final int mediumSpacing = com.taldetia.ezappframework.util.Themes.baseSpacing;
    public static final int plusSignColor = com.taldetia.ezappframework.util.Themes.baseSpacing;

    /** Switches the text sizes to their smaller values. */
    public static void resetSizes(){
        // Only the text sizes shrink, and the spacing constants stay as they are. The change is
        // global and lasts until something assigns these fields again.
        UiSizeConfig.titleTextSize = 12;
        UiSizeConfig.headerTextSize = 10;
        UiSizeConfig.bodyTextSize = 8;
        UiSizeConfig.captionTextSize = 8;
    }

}
