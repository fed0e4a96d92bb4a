/*
 * Styles and fills the title view of an inflated popup layout.
 */
package com.taldetia.ezappframework.customwidgets;

import android.view.View;
import android.widget.TextView;

import com.taldetia.ezappframework.BaseEzApplication;
import com.taldetia.ezappframework.Ids;

/** Title of the framework's popup layouts. */
public class CustomTitleBar {

	// Puts the title text in the layout's title view, in the app's typeface
	public static void setupTitle(View layout, int titleId) {
		// The layout must hold a TextView with this id; otherwise the cast or the next call
		// throws.
		TextView titleView = (TextView) layout.findViewById(Ids.titleViewId);
		titleView.setTypeface(BaseEzApplication.getInstance().getTypeface());
		titleView.setText(titleId);
	}
}
