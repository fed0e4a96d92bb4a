/*
 * Extends the platform PopupWindow so focus, touch handling and an optional transparent background
 * are set in one constructor. Static factories build ready-made popups around given content.
 * createWithGroup places a radio group inside an inflated scroll layout with a title.
 * createWithTitle builds a two-pane title bar and then applies a background resource on top. Both
 * factories end in the same constructor, so every instance gets the same touch setup.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldetia.ezappframework.Ids;
import com.taldetia.ezappframework.Layouts;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.Themes;

public class CustomPopupWindow extends PopupWindow {

	// Debug flags
	private static EzAppLibraryDebugUnit.eDebugOptionInClass debugThisClass =
			EzAppLibraryDebugUnit.eDebugOptionInClass.CustomPopupWindow;

	/**
	 * The window is always touchable. transparentBackground controls two things: whether outside
	 * touches are enabled and whether a transparent background is installed.
	 */
	public CustomPopupWindow(Context context, View layout, int width, int height, boolean isFocusable, boolean transparentBackground ) {
		super(layout, width, height);

        this.setFocusable(isFocusable);

        this.setTouchable(true);

        // This tells the popup window to dismiss if the user touches
        // outside the popup window
        this.setOutsideTouchable(transparentBackground);

        // A background that is already present is left alone; the transparent one is set only when
        // none exists.
        if ( transparentBackground && this.getBackground() == null) {
        	setBackgroundRes( context, android.R.color.transparent );
        }
	}

    /**
     * The radio group is returned bare if the inflated layout has no scroll container. Otherwise
     * it is added to that container, and the whole inflated root becomes the content.
     */
    public static CustomPopupWindow createWithGroup(Context context,
                                                    RadioGroup radioGroup,
                                                    int width, int height,
                                                    boolean isFocusable, boolean transparentBackground,
                                                    String titleStr) {
        View layout = radioGroup;
        LinearLayout rootLayout = (LinearLayout)View.inflate(context, Layouts.scroll_view_with_title_layout, null );
        LinearLayout linearLayout = (LinearLayout)rootLayout.findViewById(Ids.scroll_view_layout_id);
        if ( linearLayout != null ) {
            layout = rootLayout;
            linearLayout.addView(radioGroup);
            TextView titleText = (TextView) rootLayout.findViewById(Ids.titleViewId);
            // A null title hides the title view, so no empty header row takes up space.
            if ( titleStr == null ) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(titleStr);
            }
        }

        return new CustomPopupWindow( context, layout, width, height, isFocusable, transparentBackground);
    }

    /**
     * Always focusable with a transparent background, but the given resource then replaces that
     * transparent background.
     */
    private static CustomPopupWindow createWithBar( Context context,
                                                     TwoPaneTitleBar titleBar,
                                                     int width, int height, int bgResId) {
        CustomPopupWindow popupWindow = new CustomPopupWindow( context, titleBar, width, height,
                true, true);
        popupWindow.setBackgroundRes(context, bgResId);
        return popupWindow;
    }

    public static CustomPopupWindow createWithTitle( Context context,
                                                     String titleStr,
                                                     int width, int height, int bgResId,
                                                     float leftPaneWeight, int id_left, int id_right) {
        return createWithBar(context, buildTitleBar(context,
                titleStr, leftPaneWeight,
                id_left, id_right),
                width, height, bgResId);
    }

    /**
     * A null or empty title hides the bar's title. The pane weight, the two pane ids and the
     * colours are applied either way.
     */
    private static TwoPaneTitleBar buildTitleBar( Context context,
                                                  String titleStr,
                                                  float leftPaneWeight,
                                                  int id_left, int id_right) {
        TwoPaneTitleBar titleBar = new TwoPaneTitleBar(context);
        if ( titleStr != null && ! titleStr.isEmpty()) {
            titleBar.setTitle(titleStr, Color.BLACK);
        } else {
            titleBar.hideTitle();
        }
        titleBar.setLeftPaneWeight(leftPaneWeight);
        titleBar.setPaneIds(id_left, id_right);
        titleBar.setColors(Color.BLACK, Themes.themeColor);
        // A fixed id, so every bar built here carries the same view id.
        titleBar.setId(90001);
        return titleBar;
    }

	/**
	 * Resolves the resource through the context's Resources and installs the drawable as the
	 * window background.
	 */
	public void setBackgroundRes( Context context, int resId ) {
    	this.setBackgroundDrawable( context.getResources().getDrawable(resId) );
    }

}
