/*
 * Both fields take Themes.signColor, so carry and multiplication signs always share one colour.
 */
package com.taldetia.ezmathgame.utils;

public class TextColorConfig {
    // Colours of the signs in the multiplication table
    public static final int carrySignColor = com.taldetia.ezappframework.util.Themes.signColor;
    public static final int multSignColor = com.taldetia.ezappframework.util.Themes.signColor;
}
