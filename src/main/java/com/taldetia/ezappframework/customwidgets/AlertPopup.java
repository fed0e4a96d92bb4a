/*
 * Builds a modal alert from an inflated layout with a title, a styled message and positive and
 * negative image buttons, and wraps it in a focusable CustomPopupWindow. Both buttons share one
 * click listener: either the caller's, or a built-in one that records which button was pressed and
 * dismisses the popup. Callers then use showAt, dismiss and isShowing, which all forward to the
 * wrapped window.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldetia.ezappframework.BaseEzApplication;
import com.taldetia.ezappframework.Ids;
import com.taldetia.ezappframework.Layouts;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

public class AlertPopup {

    // Debug flags
    private static EzAppLibraryDebugUnit.eDebugOptionInClass debugThisClass =
            EzAppLibraryDebugUnit.eDebugOptionInClass.CustomPopupAlert;

    // The alert popup
    private CustomPopupWindow popup = null;
    private ImageButton posButton = null;
    private ImageButton negButton = null;
    private boolean posClicked;

    /**
     * Same as the full constructor, with no extra text appended to the message.
     */
    public AlertPopup(Context context, int width, int height, int titleText, String messageText, View.OnClickListener onClickListener) {
        this (context, width, height, titleText, messageText, onClickListener, null);
    }

    public AlertPopup(Context context, int width, int height, int titleText, String messageText, View.OnClickListener onClickListener, String extraMessage ) {
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pressed view's id is compared with the positive button's id, so any other
                // view, including the negative button, records false.
                posClicked = view.getId() == Ids.posButton;
                popup.dismiss();
            }
        };

        // The built-in listener is used only when the caller passes none. A caller-supplied
        // listener replaces it, so the buttons then no longer dismiss the popup on their own.
        if ( onClickListener == null ) {
            onClickListener = dismissListener;
        }

        RelativeLayout layout = (RelativeLayout) View.inflate(context, Layouts.custom_alert_view, null );

        CustomTitleBar.setupTitle(layout,titleText);

        TextView textView = (TextView)layout.findViewById(Ids.messageTextId);
        textView.setTypeface(BaseEzApplication.getInstance().getTypeface());
        textView.setTextSize( TypedValue.COMPLEX_UNIT_PT, 12f );
        textView.setTextColor(Color.BLACK);
        if ( extraMessage != null ) {
            // The extra text is joined with no separator, so "Saved" plus " (3 files)" gives
            // "Saved (3 files)".
            messageText = messageText + extraMessage;
        }

        textView.setText( messageText );

        posButton = (ImageButton) layout.findViewById(Ids.posButton);
        posButton.setOnClickListener( onClickListener );

        negButton = (ImageButton) layout.findViewById(Ids.negButton);
        negButton.setOnClickListener( onClickListener );

        // Focusable, with transparentBackground false, so the window does not set outside touches
        // to dismiss it or give itself a transparent background.
        popup = new CustomPopupWindow(context, layout, width, height, true, false);
    }

    /**
     * GONE also frees the button's layout space, so the remaining button can take up the room.
     */
    public void hideButton (boolean isButtonPos ) {
        if ( isButtonPos ) {
            posButton.setVisibility( View.GONE );
        } else {
            negButton.setVisibility( View.GONE );
        }
    }

    public void showAt(View parent, int gravity, int shiftLeft, int shiftDown ){
        popup.showAtLocation(parent, gravity , shiftLeft, shiftDown );
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

}
