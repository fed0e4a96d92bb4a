/*
 * Builds a sideways-scrolling bar of image buttons. initButtonLayout adds one inner LinearLayout,
 * addButton appends equally sized buttons to it, and onClick forwards each button's integer tag to
 * the registered listener. initButtonLayout must run once before any addButton.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/** Row of image buttons that scrolls sideways; a tap reports the button's tag to the listener. */
public class HorizontalScrollableButtonBar extends HorizontalScrollView implements View.OnClickListener {

	public interface OnButtonClickedListener {
		void onButtonClicked(int tag);
	}

	/**
	 * Null until initButtonLayout runs; addButton throws a NullPointerException before then.
	 */
	private LinearLayout buttonLayout = null;
	private OnButtonClickedListener listener = null;
	private int buttonWidth;
	private int buttonHeight;

	public HorizontalScrollableButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initButtonLayout(Context context, int buttonWidth, int buttonHeight, int gravity) {
		this.buttonWidth = buttonWidth;
		this.buttonHeight = buttonHeight;
		buttonLayout = new LinearLayout(context);
		buttonLayout.setGravity(gravity);
		// A HorizontalScrollView hosts only one direct child, so a second call throws
		// IllegalStateException.
		addView(buttonLayout);
	}

	public void setOnButtonClickedListener(OnButtonClickedListener listener) {
		this.listener = listener;
	}

	public ImageButton addButton(Context context, int drawableId, int tag) {
		ImageButton button = new ImageButton(context);
		button.setImageResource(drawableId);
		button.setScaleType(ImageButton.ScaleType.FIT_CENTER);
		// The tag is boxed here and unboxed in onClick, so every button this bar adds carries an
		// Integer tag.
		button.setTag(Integer.valueOf(tag));
		button.setOnClickListener(this);
		buttonLayout.addView(button, new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
		return button;
	}

	@Override
	public void onClick(View button) {
		if (listener != null) {
			listener.onButtonClicked((Integer) button.getTag());
		}
	}
}
