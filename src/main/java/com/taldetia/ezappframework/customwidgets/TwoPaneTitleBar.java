/*
 * Stacks a centred 12 pt title above a row of two text panes, with setters for their text,
 * colours, ids, padding and relative weights. setSplitTexts fills the panes as aligned columns by
 * joining each side's lines with newlines.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title over two text panes side by side; each pane fits its text and the weights share out the room left. */
public class TwoPaneTitleBar extends LinearLayout {
	private final TextView titleView;
	private final TextView leftPane;
	private final TextView rightPane;

	public TwoPaneTitleBar(Context context) {
		super(context);
		setOrientation(VERTICAL);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12f);
		addView(titleView);
		LinearLayout panes = new LinearLayout(context);
		leftPane = new TextView(context);
		rightPane = new TextView(context);
		// With WRAP_CONTENT and a weight, each pane first takes its text's width, then the
		// leftover width is split by weight, 0.5 each by default.
		panes.addView(leftPane, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
		panes.addView(rightPane, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
		addView(panes);
	}

	public void setTitle(String title, int color) {
		titleView.setText(title);
		titleView.setTextColor(color);
	}

	public void hideTitle() {
		titleView.setVisibility(GONE);
	}

	/**
	 * The two weights always sum to 1; e.g. 0.7 leaves 0.3 for the right pane.
	 */
	public void setLeftPaneWeight(float leftPaneWeight) {
		((LayoutParams) leftPane.getLayoutParams()).weight = leftPaneWeight;
		((LayoutParams) rightPane.getLayoutParams()).weight = 1f - leftPaneWeight;
		// requestLayout also propagates to the parent row, so both panes are remeasured.
		leftPane.requestLayout();
	}

	public void setPaneIds(int leftId, int rightId) {
		leftPane.setId(leftId);
		rightPane.setId(rightId);
	}

	public void setColors(int textColor, int backgroundColor) {
		leftPane.setTextColor(textColor);
		rightPane.setTextColor(textColor);
		setBackgroundColor(backgroundColor);
	}

	public void setPaddings(int left, int top, int right, int bottom) {
		leftPane.setPadding(left, top, right, bottom);
		rightPane.setPadding(left, top, right, bottom);
	}

	// Text size of both panes in points, and the space between them in pixels
	public void setPaneSpacing(float textSizePt, int spacing) {
		leftPane.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizePt);
		rightPane.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizePt);
		// Overwrites only the right pane's left padding, so calling setPaddings afterwards resets
		// this spacing.
		rightPane.setPadding(spacing, rightPane.getPaddingTop(), rightPane.getPaddingRight(), rightPane.getPaddingBottom());
	}

	public void setTitles(String leftText, String rightText) {
		leftPane.setText(leftText);
		rightPane.setText(rightText);
	}

	/**
	 * Shows the lines of the two columns side by side, the right ones right-aligned when asked.
	 * Returns false, and shows nothing, when the columns do not have the same number of lines.
	 */
	public boolean setSplitTexts(String[] leftLines, String[] rightLines, boolean alignRight) {
		// Lines pair up by index, so unequal counts are rejected before any text changes.
		if (leftLines.length != rightLines.length) {
			return false;
		}
		// For example, {Score, Time} and {12, 3:05} give two lines in each pane, level row by row
		// while both panes share one text size.
		setTitles(TextUtils.join("\n", leftLines), TextUtils.join("\n", rightLines));
		rightPane.setGravity(alignRight ? Gravity.END : Gravity.START);
		return true;
	}
}
