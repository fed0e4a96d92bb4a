/*
 * Toasts are custom TextViews styled in one place, show, which is reached through three public
 * methods. These differ only in how the text and its colour are chosen. The only state is the set
 * of texts shown so far, which reset empties.
 */
package com.taldetia.ezappframework.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;

/**
 * Shows the app's toasts in its typeface. A toast not marked showAlways is shown only once until
 * reset.
 */
public class ToastManager {
	private final Context context;
	private final Typeface typeface;
	private final HashSet<String> shownTexts = new HashSet<String>();

	public ToastManager(Context context, Typeface typeface) {
		this.context = context;
		this.typeface = typeface;
	}

	public Toast showToast(int toastMsgId, boolean showAlways) {
		return showTextToast(context.getString(toastMsgId), showAlways);
	}

	public Toast showTextToast(String text, boolean showAlways) {
		return show(text, showAlways, Color.WHITE);
	}

	public Toast showTypedToast(int toastMsgId, boolean showAlways, EzAppLibraryConstants.eToastType toastType) {
		// Info, and a null type, keep white; only warning and error change the colour.
		int color = Color.WHITE;
		if (toastType == EzAppLibraryConstants.eToastType.warning) {
			color = Color.YELLOW;
		} else if (toastType == EzAppLibraryConstants.eToastType.error) {
			color = 0xFFFF8A80;
		}
		return show(context.getString(toastMsgId), showAlways, color);
	}

	// Forgets the toasts shown so far, so each may show once more
	public void reset() {
		shownTexts.clear();
	}

	// Null when the text was shown before and showAlways is not set
	private Toast show(String text, boolean showAlways, int textColor) {
		// add records the text even when showAlways is set, so after a text has been shown with
		// showAlways, a later call without it returns null. Matching goes by the text itself, not
		// by string id.
		if (!shownTexts.add(text) && !showAlways) {
			return null;
		}
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTypeface(typeface);
		textView.setTextColor(textColor);
		// The DD alpha byte makes the background partly see-through; padding values are in pixels.
		textView.setBackgroundColor(0xDD333333);
		textView.setPadding(24, 16, 24, 16);
		Toast toast = new Toast(context);
		toast.setView(textView);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
		return toast;
	}
}
