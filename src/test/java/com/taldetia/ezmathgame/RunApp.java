/*
 * A manual run rather than a check: it asserts nothing and leaves its record in standard output
 * and in the picture file.
 */
package com.taldetia.ezmathgame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher, follows the screens it opens, prints the texts of the screen
 * it reaches and writes its picture to target/screen.png. Run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		Activity activity = AppDriver.launch();
		// peekNextStartedActivity only looks and does not take the intent, so the loop stops at
		// the first screen that has started nothing.
		while (org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null) {
			activity = AppDriver.next(activity);
			System.out.println("Opened " + activity.getClass().getSimpleName());
		}
		AppDriver.idle(30000);
		System.out.println("Screen: " + AppDriver.texts(activity.getWindow().getDecorView()));
		AppDriver.writePng(activity, "target/screen.png");
		System.out.println("Picture: target/screen.png");
	}
}
