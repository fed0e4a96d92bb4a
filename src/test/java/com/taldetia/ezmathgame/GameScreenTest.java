/*
 * Robolectric tests that drive the arithmetic game screen through AppDriver and check what it
 * shows and what it hands back. Some tests reach the screen as a user does: they open the
 * challenge from the launcher and answer its started intents until one with the wanted operation
 * appears. Others start the screen straight from an intent built by scoredGame, which sets an
 * earlier score and its counts. Results are read from the shadow's result code and from the
 * serialized score under EzGameScoreDetailsOutput, and the saved score is read from the app's user
 * database.
 */
package com.taldetia.ezmathgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldetia.eTutor.common.utils.EzGamesUtils.eEzGamesType;
import com.taldetia.ezappframework.customwidgets.TwoPaneTitleBar;
import com.taldetia.ezappframework.util.Themes;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	// The challenge, opened from the launcher, with a game intent of the given operation
	private static Intent challengeGame(Activity challenge, String action) {
		Intent game = shadowOf(challenge).getNextStartedActivityForResult().intent;
		// The action is matched with endsWith, so "ADD" matches an action such as
		// MATH_ANIMATION_ADD. Every other intent is answered with RESULT_OK and no data, so that
		// the challenge moves on and starts its next game.
		while (!game.getAction().endsWith(action)) {
			shadowOf(challenge).receiveResult(game, Activity.RESULT_OK, null);
			game = shadowOf(challenge).getNextStartedActivityForResult().intent;
		}
		return game;
	}

	/**
	 * Builds an addition game intent in challenge mode whose incoming score holds score, problems
	 * and skipped. The two Partial extras are set apart from the score's own counts.
	 */
	private static Intent scoredGame(int score, int problemsPartial, int skippedPartial, int problems, int skipped) {
		return new Intent("com.taldetia.ezmathgame.MATH_ANIMATION_ADD").putExtra("MathBasicOpsChallenge", true)
				.putExtra("EzGameScoreDetailsInput", new EzGameScore("addition", score, problems, skipped))
				.putExtra("TotalNumProblemsPartial", problemsPartial).putExtra("NumProblemsSkippedPartial", skippedPartial);
	}

	private static TextView view(Activity game, int id) {
		return (TextView) game.findViewById(id);
	}

	/**
	 * The game must already have set a result intent: getResultIntent gives null before that, and
	 * the cast line then fails.
	 */
	private static EzGameScore returnedScore(Activity game) {
		return (EzGameScore) shadowOf(game).getResultIntent().getSerializableExtra("EzGameScoreDetailsOutput");
	}

	@Test
	public void aSolvedProblemAddsItsBonusAndIsSaved() throws Exception {
		Activity challenge = AppDriver.next(AppDriver.launch());
		Intent gameIntent = challengeGame(challenge, "ADD");
		MathAnimationBaseActivity game = (MathAnimationBaseActivity) AppDriver.start(gameIntent);
		int sum = 0;
		// Adds the operands shown in rows 1 to 6 and stops at the first hidden row. The plus sign
		// is stripped so that a row such as "+12" parses as 12.
		for (int row = 1; row <= 6 && game.operandTable.getChildAt(row).getVisibility() == View.VISIBLE; row++) {
			sum += Integer.parseInt(AppDriver.row(game.operandTable, row).replace("+", ""));
		}
		String digits = String.valueOf(sum);
		// The answer is typed from its last digit to its first, so a sum of 135 is entered as 5,
		// 3, 1.
		for (int i = digits.length() - 1; i >= 0; i--) {
			AppDriver.type(game, digits.charAt(i) - '0');
		}
		assertEquals("Well done! Tap the next button for a new problem", AppDriver.latestToast());
		// Each correct digit is expected to score one point on top of OverallGroupScoresPartial,
		// which counts as 0 when absent, so a three-digit answer adds 3.
		int othersPartial = gameIntent.getIntExtra("OverallGroupScoresPartial", 0);
		assertEquals(String.valueOf(othersPartial + digits.length()), view(game, R.id.userPointsViewId).getText().toString());

		game.findViewById(R.id.nextGameButtonId).performClick();
		AppDriver.answer(true);
		// After Next and a yes, the returned score holds one problem, no skips and one point per
		// digit. The database holds the same points under addition for the current language.
		EzGameScore score = returnedScore(game);
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		assertEquals(digits.length(), score.m_nGameScore);
		assertEquals(1, score.m_nTotalNumProblems);
		assertEquals(0, score.m_nNumSkipped);
		EzMathGameApp app = EzMathGameApp.getInstance();
		EzGameScore saved = app.getUserDbHelper().getGameScore(eEzGamesType.addition, null, app.getCurrentLanguage());
		assertEquals(digits.length(), saved.m_nGameScore);
	}

	@Test
	public void pointsAndLevelShowTheRatingStarsAndTrophies() throws Exception {
		// Each case gives the points, the partial problems, the partial skips, the expected level
		// text, the level colour and the points colour. The points colour follows the skip counts:
		// no partial problems gives topRatingColor, 3 skipped of 8 gives lowRatingColor, 2 of 3
		// gives midSkipColor and 3 of 3 gives highSkipColor.
		Object[][] cases = {
				{3000, 0, 0, "★★★★", Themes.fourStarColor, Themes.topRatingColor},
				{10000, 8, 3, "★★★★★", Themes.topRatingColor, Themes.lowRatingColor},
				{120000, 3, 2, "\uD83C\uDFC6★★", Themes.trophyColor, Themes.midSkipColor},
				{600, 3, 3, "★★", Themes.twoStarColor, Themes.highSkipColor}};
		for (Object[] c : cases) {
			// A fresh game is started for every case, and the score's own counts stay fixed at 2
			// problems and 0 skipped.
			Activity game = AppDriver.start(scoredGame((Integer) c[0], (Integer) c[1], (Integer) c[2], 2, 0));
			assertEquals(String.valueOf(c[0]), view(game, R.id.userPointsViewId).getText().toString());
			assertEquals(c[3], view(game, R.id.userLevelViewId).getText().toString());
			assertEquals(c[4], view(game, R.id.userLevelViewId).getCurrentTextColor());
			assertEquals(c[5], view(game, R.id.userPointsViewId).getCurrentTextColor());
		}
	}

	@Test
	public void theScoreCardShowsEachOperationTheTotalAndTheCounts() throws Exception {
		Activity start = AppDriver.launch();
		EzMathGameApp app = EzMathGameApp.getInstance();
		app.applyLanguage(null, app);
		int[] scores = {40, 20, 10, 30};
		eEzGamesType[] types = {eEzGamesType.addition, eEzGamesType.subtraction, eEzGamesType.multiplication, eEzGamesType.division};
		for (int i = 0; i < 4; i++) {
			// Saves one score per operation for a null user: points 40, 20, 10 and 30, problems 1
			// to 4 and skips 0 to 3. The totals are therefore 10 problems and 6 skipped.
			app.getUserDbHelper().saveScore(null, 100280, new EzGameScore(types[i].name(), scores[i], i + 1, i));
		}
		Activity challenge = AppDriver.next(start);
		Activity game = AppDriver.start(challengeGame(challenge, "SUB"));
		game.findViewById(R.id.userPointsViewId).performClick();
		// The card is looked up by a fixed id inside the newest popup. Its second child holds the
		// titles pane and the numbers pane.
		TwoPaneTitleBar card = (TwoPaneTitleBar) AppDriver.latestPopup().getContentView().findViewById(90001);
		ViewGroup panes = (ViewGroup) card.getChildAt(1);
		assertEquals("Addition\nSubtraction\nMultiplication\nDivision\nTotal score\nProblems\nSkipped",
				((TextView) panes.getChildAt(0)).getText().toString());
		// Multiplication and division are expected at one and a half times their saved points (10
		// becomes 15 and 30 becomes 45). The total adds the shown values, 40+20+15+45=120, and
		// each number is right-aligned to six characters.
		assertEquals("    40\n    20\n    15\n    45\n   120\n    10\n     6", ((TextView) panes.getChildAt(1)).getText().toString());
		// Each title stands on one line beside its number
		AppDriver.idle(0);
		assertEquals(7, ((TextView) panes.getChildAt(0)).getLineCount());
		assertEquals(7, ((TextView) panes.getChildAt(1)).getLineCount());
	}

	@Test
	public void nextAndBackReturnTheScoreCountingTheSkip() throws Exception {
		// The incoming score already counts 4 problems and 1 skip. Confirming Next on an unsolved
		// problem returns 5 problems and 2 skips.
		Activity game = AppDriver.start(scoredGame(50, 0, 0, 4, 1));
		game.findViewById(R.id.nextGameButtonId).performClick();
		TextView message = (TextView) AppDriver.latestPopup().getContentView().findViewById(R.id.messageTextId);
		assertEquals("Start a new problem?", message.getText().toString());
		AppDriver.answer(true);
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		assertEquals(5, returnedScore(game).m_nTotalNumProblems);
		assertEquals(2, returnedScore(game).m_nNumSkipped);

		// Back followed by a yes also finishes the game and counts the skip, but it returns
		// RESULT_CANCELED.
		game = AppDriver.start(scoredGame(50, 0, 0, 4, 1));
		game.onBackPressed();
		AppDriver.answer(true);
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
		assertEquals(2, returnedScore(game).m_nNumSkipped);
	}

	@Test
	public void theTitleSwitchesToLearningModeAndBack() throws Exception {
		Activity challenge = AppDriver.next(AppDriver.launch());
		Intent gameIntent = shadowOf(challenge).getNextStartedActivityForResult().intent;
		Activity game = AppDriver.start(gameIntent);
		game.findViewById(R.id.titleTextId).performClick();
		AppDriver.answer(true);
		// Robolectric does not pass results between activities by itself, so the game's result is
		// fed to the challenge by hand. The challenge is then expected to start the launcher.
		shadowOf(challenge).receiveResult(gameIntent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
		Intent launcherIntent = shadowOf(challenge).getNextStartedActivityForResult().intent;
		assertEquals("com.taldetia.ezmathgame.MATH_ANIMATION_LAUNCHER", launcherIntent.getAction());

		Activity launcher = AppDriver.start(launcherIntent);
		// From the launcher, the title click and a yes lead back to challenge mode: the
		// challenge's next intent carries MathBasicOpsChallenge true.
		launcher.findViewById(R.id.titleTextId).performClick();
		AppDriver.answer(true);
		shadowOf(challenge).receiveResult(launcherIntent, shadowOf(launcher).getResultCode(), null);
		Intent next = shadowOf(challenge).getNextStartedActivityForResult().intent;
		assertTrue(next.getBooleanExtra("MathBasicOpsChallenge", false));
	}
}
