/*
 * Republishes the framework's three layout resource ids from R.layout as public constants.
 */
package com.taldetia.ezappframework;

/** Layouts of the framework widgets. */
public class Layouts {
	public static final int custom_alert_view = R.layout.custom_alert_view;
	public static final int scroll_view_with_title_layout = R.layout.scroll_view_with_title_layout;
	public static final int two_field_input_prompt_layout = R.layout.two_field_input_prompt_layout;
}
