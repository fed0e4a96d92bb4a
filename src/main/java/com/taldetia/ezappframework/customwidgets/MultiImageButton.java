/*
 * Cycles an ImageButton's image through a list by posting a Runnable that reposts itself. Images
 * are replaced by calling beginSetup, then addImage for each, then finishSetup. startImageCycle
 * starts the timer and setImage stops it.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * Image button that cycles through the images added to it, one every half second while
 * animating.
 */
public class MultiImageButton extends ImageButton {
	private static final long CYCLE_DELAY = 500;

	private final ArrayList<Integer> images = new ArrayList<Integer>();
	private int imageIndex = 0;
	private boolean animating = false;

	private final Runnable nextImage = new Runnable() {
		@Override
		public void run() {
			// Wraps to the first image: with three images the index runs 0, 1, 2, 0.
			imageIndex = (imageIndex + 1) % images.size();
			setImageResource(images.get(imageIndex));
			postDelayed(this, CYCLE_DELAY);
		}
	};

	public MultiImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Stops the cycle and forgets the images, before new ones are added
	public void beginSetup() {
		// Stopping the cycle before clearing keeps the Runnable from indexing an empty list;
		// resource 0 clears the shown image.
		setImage(0);
		images.clear();
	}

	// Shows the first image added
	public void finishSetup() {
		imageIndex = 0;
		// Throws IndexOutOfBoundsException if no image was added.
		setImageResource(images.get(0));
	}

	public void addImage(int resId) {
		images.add(resId);
	}

	// Stops the cycle and shows the given image
	public void setImage(int resId) {
		animating = false;
		removeCallbacks(nextImage);
		setImageResource(resId);
	}

	public void startImageCycle() {
		// The flag keeps a second call from posting another Runnable, which would advance the
		// images twice as often.
		if (!animating && !images.isEmpty()) {
			animating = true;
			postDelayed(nextImage, CYCLE_DELAY);
		}
	}

	public void startAnimating() {
		startImageCycle();
	}

	public boolean isAnimating() {
		return animating;
	}
}
