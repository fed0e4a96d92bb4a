/*
 * Holds blurBelow, which puts a translucent colour on the root view's overlay and adds a window
 * focus listener that removes it again.
 */
package com.taldetia.ezappframework.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

public class Utils {

	/**
	 * Dims the activity's screen under a popup. The dim goes once the activity's window has the
	 * focus again, that is when the popup is closed.
	 */
	public static void blurBelow(Activity activity, View view) {
		final View root = view.getRootView();
		final ColorDrawable dim = new ColorDrawable(0x99000000);
		// The size is taken from the root view when this is called, so a root that has not been
		// laid out yet gives zero bounds.
		dim.setBounds(0, 0, root.getWidth(), root.getHeight());
		root.getOverlay().add(dim);
		root.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				if (hasFocus) {
					root.getOverlay().remove(dim);
					// The listener removes itself, so it acts only on the first time focus comes
					// back.
					root.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
				}
			}
		});
	}
}
