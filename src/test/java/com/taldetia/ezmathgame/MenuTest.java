/*
 * Robolectric tests of the options menu at a smallest width of 600dp: About, Send scores and
 * Reward status. openGame launches the app and starts an addition challenge game with a score of
 * 5. addProfile writes user u1, with the given mobile number, straight into UserAccountsDbTable.
 * The update screen is never run: its started intent is inspected and its result is fed back with
 * receiveResult. CertificateApp replaces the application in one test so that a server message is
 * available and certificates are on.
 */
package com.taldetia.ezmathgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.taldetia.ezappmw.database.dbutils.DatabaseHelper;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class MenuTest {

	// The app as one with a server message and certificates
	public static class CertificateApp extends EzMathGameApp {
		@Override
		public String getServerMessage() {
			return "<b>Gold</b> reward";
		}

		@Override
		public boolean isCertificateEnabled() {
			return true;
		}
	}

	private static Activity openGame() throws Exception {
		AppDriver.launch();
		return AppDriver.start(new Intent("com.taldetia.ezmathgame.MATH_ANIMATION_ADD").putExtra("MathBasicOpsChallenge", true)
				.putExtra("EzGameScoreDetailsInput", new EzGameScore("addition", 5, 1, 0)));
	}

	private static void addProfile(String mobileNumber) {
		DatabaseHelper db = EzMathGameApp.getInstance().getUserDbHelper();
		ContentValues values = new ContentValues();
		values.put("UserId", "u1");
		values.put("MobileNumber", mobileNumber);
		db.insertRecord(db.buildContentUri("UserAccountsDbTable"), values, "", false);
	}

	private static String popupText(int id) {
		return ((TextView) AppDriver.latestPopup().getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsTheNameVersionAndText() throws Exception {
		Activity game = openGame();
		Menu menu = new RoboMenu(game);
		assertTrue(game.onCreateOptionsMenu(menu));
		assertEquals("About", menu.getItem(0).getTitle().toString());
		assertEquals("Send scores", menu.getItem(1).getTitle().toString());
		assertEquals("Reward status", menu.getItem(2).getTitle().toString());
		// clickMenuItem takes an item id, not a position. Here 1 opens About, 2 Send scores and 3
		// Reward status, and the later tests use the same ids.
		shadowOf(game).clickMenuItem(1);
		assertEquals("Ez Math Game version 1.0", popupText(R.id.aboutDialogTitleId));
		assertTrue(popupText(R.id.aboutDialogTextId).startsWith("Learn addition"));
		assertEquals("", popupText(R.id.deviceIdTitleId));

		// Screens that send no scores offer About alone
		Activity launcher = AppDriver.start(new Intent("com.taldetia.ezmathgame.MATH_ANIMATION_LAUNCHER"));
		menu = new RoboMenu(launcher);
		assertTrue(launcher.onCreateOptionsMenu(menu));
		// The launcher builds a menu with About as its only item.
		assertEquals(1, menu.size());
		assertEquals("About", menu.getItem(0).getTitle().toString());
	}

	@Test
	public void sendScoresNeedsAProfileWithANumber() throws Exception {
		Activity game = openGame();
		// Send scores without a profile shows a toast and leaves the progress view gone.
		shadowOf(game).clickMenuItem(2);
		assertEquals("Set up a profile first", AppDriver.latestToast());
		assertEquals(View.GONE, game.findViewById(R.id.progressViewId).getVisibility());
		addProfile("");
		// A profile with an empty number is still refused, here by Reward status.
		shadowOf(game).clickMenuItem(3);
		assertEquals("Add a mobile number to your profile to send scores", AppDriver.latestToast());
	}

	@Test
	public void withANumberTheUpdateStartsAndItsResultIsShown() throws Exception {
		Activity game = openGame();
		addProfile("9876543210");
		// Reward status is refused until a score has been sent. Send scores starts an update that
		// sends the game scores and also has UPDATE_FROM_SERVER set.
		shadowOf(game).clickMenuItem(3);
		assertEquals("Send your scores first", AppDriver.latestToast());
		shadowOf(game).clickMenuItem(2);
		Intent update = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("com.taldetia.ezmathgame.EZ_GAMES_UPDATE", update.getAction());
		assertTrue(update.getBooleanExtra("UPDATE_SEND_GAME_SCORES", false));
		assertTrue(update.getBooleanExtra("UPDATE_FROM_SERVER", false));
		EzMathGameApp.getInstance().getUserDbHelper().saveScore("u1", 100280, new EzGameScore("addition", 9, 1, 0));
		// Once a score is saved for u1, Reward status starts an update that checks the reward
		// status and shows the progress view.
		shadowOf(game).clickMenuItem(3);
		update = shadowOf(game).getNextStartedActivityForResult().intent;
		assertTrue(update.getBooleanExtra("UPDATE_CHECK_REWARD_STATUS", false));
		assertEquals(View.VISIBLE, game.findViewById(R.id.progressViewId).getVisibility());

		// The update's result: restart asked, then its status
		shadowOf(game).receiveResult(update, Activity.RESULT_OK, new Intent().putExtra("RESTART_UPDATE_PROCESS", true));
		// A result carrying RESTART_UPDATE_PROCESS makes the game start a new send-scores update.
		update = shadowOf(game).getNextStartedActivityForResult().intent;
		assertTrue(update.getBooleanExtra("UPDATE_SEND_GAME_SCORES", false));
		// An update left with Back gives no result intent
		shadowOf(game).receiveResult(update, Activity.RESULT_CANCELED, null);
		// A cancelled update with null data is handled and hides the progress view.
		assertEquals(View.GONE, game.findViewById(R.id.progressViewId).getVisibility());
		// An OK result without the restart flag shows the Update popup with the sent message and
		// hides progress.
		shadowOf(game).receiveResult(update, Activity.RESULT_OK, new Intent());
		assertEquals("Update", popupText(R.id.titleViewId));
		assertEquals("Your scores have been sent", popupText(R.id.messageTextId));
		assertEquals(View.GONE, game.findViewById(R.id.progressViewId).getVisibility());
	}

	@Test
	@Config(application = CertificateApp.class)
	public void aServerMessageIsShownInTheCertificate() throws Exception {
		Activity game = openGame();
		addProfile("9876543210");
		shadowOf(game).clickMenuItem(2);
		// The started update is answered OK at once, which is expected to bring up the
		// certificate.
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertEquals("Certificate", popupText(R.id.certificateTitleId));
		// The bold tags of the server message are absent from the shown text, so the markup is
		// applied before display.
		assertEquals("Gold reward", popupText(R.id.certificateTextId));
	}
}
