/*
 * Subclasses ImageButton with only the Context and AttributeSet constructor, so it is built by
 * layout inflation rather than from a Context alone.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** Image button of the framework layouts. */
public class CustomImageButton extends ImageButton {

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
