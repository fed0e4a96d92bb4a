/*
 * Republishes the framework's single drawable id, border_radio_group, from R.drawable.
 */
package com.taldetia.ezappframework;

/** Drawables of the framework widgets. */
public class Drawables {
	public static final int border_radio_group = R.drawable.border_radio_group;
}
