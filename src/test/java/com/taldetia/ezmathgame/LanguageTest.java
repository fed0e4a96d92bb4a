/*
 * Robolectric tests of choosing a language. Picking one in the options popup must change the
 * default locale and the activity's configuration, store the choice and its ordinal in the user
 * database, and finish the game with RESULT_OK. Choosing the language that is already current, or
 * an unknown name, must change nothing.
 */
package com.taldetia.ezmathgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.taldetia.ezgamesframework.database.helpers.GameDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	@Test
	public void theChosenLanguageIsAppliedStoredAndClosesTheGame() throws Exception {
		Activity challenge = AppDriver.next(AppDriver.launch());
		Intent gameIntent = shadowOf(challenge).getNextStartedActivityForResult().intent;
		Activity game = AppDriver.start(gameIntent);
		game.findViewById(R.id.optionsBtnId).performClick();
		ViewGroup list = (ViewGroup) AppDriver.latestPopup().getContentView().findViewById(R.id.scroll_view_layout_id);
		ViewGroup group = (ViewGroup) list.getChildAt(0);
		// The first radio button starts out checked. Clicking the fourth (index 3) is expected to
		// give locale te and ordinal 3.
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		group.getChildAt(3).performClick();

		assertEquals("te", Locale.getDefault().getLanguage());
		assertEquals("te", game.getResources().getConfiguration().getLocales().get(0).getLanguage());
		EzMathGameApp app = EzMathGameApp.getInstance();
		assertEquals("తెలుగు", ((GameDatabaseHelper) app.getUserDbHelper()).getSelectedLanguage());
		assertEquals(3, app.getLanguageOrdinal());
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());

		// The next challenge applies the stored language
		app.applyLanguage("English", app);
		// English is applied by hand first, so finding te again after the launch shows that the
		// stored choice is applied, not a leftover locale.
		AppDriver.next(AppDriver.launch());
		assertEquals("te", Locale.getDefault().getLanguage());
	}

	@Test
	public void theSameLanguageChangesNothingAndAnUnknownOneFallsBackToEnglish() throws Exception {
		AppDriver.launch();
		EzMathGameApp app = EzMathGameApp.getInstance();
		// Setting the current language returns false and stores nothing, so getSelectedLanguage
		// stays null.
		assertFalse(app.setLanguageFromTitle("English", app));
		assertNull(((GameDatabaseHelper) app.getUserDbHelper()).getSelectedLanguage());
		// An unknown name also returns false and leaves ordinal 0. The locale language then reads
		// as the whole word english, not a two-letter code.
		assertFalse(app.applyLanguage("Klingon", app));
		assertEquals(0, app.getLanguageOrdinal());
		assertEquals("english", Locale.getDefault().getLanguage());
		assertTrue(app.setLanguageFromTitle("हिंदि", app));
		assertEquals("hi", Locale.getDefault().getLanguage());
	}
}
