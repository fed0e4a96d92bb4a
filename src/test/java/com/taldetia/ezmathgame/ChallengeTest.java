/*
 * Checks the challenge activity that picks random math games and tracks their scores. Scores come
 * from the user database or from a calling app's list. Each game is started for a result with the
 * stored score of its type and partial totals of the other three. Each result is fed back through
 * the shadow, and the challenge then starts the next game or finishes. A calling app also gets
 * start and close broadcasts, and its scores come back in the result.
 */
package com.taldetia.ezmathgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taldetia.eTutor.common.utils.EzGamesUtils.eEzGamesType;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

	/**
	 * Reads the score the challenge put into the game's intent.
	 */
	private static EzGameScore sentScore(Intent game) {
		return (EzGameScore) game.getSerializableExtra("EzGameScoreDetailsInput");
	}

	// The weighted scores of the other three games, as the challenge sums them
	private static int othersTotal(HashMap<String, Integer> scores, String launched) {
		int total = 0;
		for (eEzGamesType type : new eEzGamesType[] {eEzGamesType.addition, eEzGamesType.subtraction,
				eEzGamesType.multiplication, eEzGamesType.division}) {
			// Each other game counts its score times its weight, truncated per game; the launched
			// game counts zero.
			total += type.name().equals(launched) ? 0 : (int) (scores.get(type.name()) * type.getScoreWeight());
		}
		return total;
	}

	@Test
	public void opensRandomGamesWithTheStoredScoresAndKeepsTheBest() throws Exception {
		Activity start = AppDriver.launch();
		EzMathGameApp app = EzMathGameApp.getInstance();
		app.applyLanguage(null, app);
		HashMap<String, Integer> scores = new HashMap<String, Integer>();
		String[] games = {"addition", "subtraction", "multiplication", "division"};
		for (int i = 0; i < 4; i++) {
			scores.put(games[i], 100 * (i + 1));
			// Seeds scores of 100 to 400, with third values 1 to 4 summing to 10 and fourth values
			// 0 to 3 summing to 6.
			app.getUserDbHelper().saveScore(null, 100280, new EzGameScore(games[i], 100 * (i + 1), i + 1, i));
		}
		Activity challenge = AppDriver.next(start);
		Intent game = shadowOf(challenge).getNextStartedActivityForResult().intent;
		EzGameScore score = sentScore(game);
		assertEquals((int) scores.get(score.m_strGameTitle), score.m_nGameScore);
		assertEquals(score.m_strGameTitle, game.getStringExtra("EzGameType"));
		assertEquals(othersTotal(scores, score.m_strGameTitle), game.getIntExtra("OverallGroupScoresPartial", -1));
		// The partials are the four-game sums minus the launched game; if multiplication is sent,
		// that gives 10 − 3 = 7 problems and 6 − 2 = 4 skipped.
		assertEquals(10 - score.m_nTotalNumProblems, game.getIntExtra("TotalNumProblemsPartial", -1));
		assertEquals(6 - score.m_nNumSkipped, game.getIntExtra("NumProblemsSkippedPartial", -1));

		// A better score is kept, a worse one is not
		for (int played = 0; played < 8; played++) {
			// Even rounds return 50 above the sent score and odd rounds 50 below. Since the sent
			// score is already the best, only even rounds raise it.
			EzGameScore returned = new EzGameScore(score.m_strGameTitle, score.m_nGameScore + (played % 2 == 0 ? 50 : -50), 9, 0);
			scores.put(score.m_strGameTitle, Math.max(scores.get(score.m_strGameTitle), returned.m_nGameScore));
			// An OK result makes the challenge record the score and start another game for a
			// result.
			shadowOf(challenge).receiveResult(game, Activity.RESULT_OK, new Intent().putExtra("EzGameScoreDetailsOutput", returned));
			game = shadowOf(challenge).getNextStartedActivityForResult().intent;
			score = sentScore(game);
			assertEquals((int) scores.get(score.m_strGameTitle), score.m_nGameScore);
			assertEquals(othersTotal(scores, score.m_strGameTitle), game.getIntExtra("OverallGroupScoresPartial", -1));
		}
		// Cancelling a game ends the challenge, which still reports OK to its caller.
		shadowOf(challenge).receiveResult(game, Activity.RESULT_CANCELED, null);
		assertTrue(challenge.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(challenge).getResultCode());
	}

	@Test
	public void anEzAppCallerGetsItsScoresBackWithTheBroadcasts() throws Exception {
		ArrayList<EzGameScore> atStart = new ArrayList<EzGameScore>();
		atStart.add(new EzGameScore("division", 70, 3, 1));
		atStart.add(new EzGameScore("addition", 20, 2, 0));
		atStart.add(new EzGameScore("multiplication", 30, 2, 0));
		atStart.add(new EzGameScore("subtraction", 10, 2, 0));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("EzGameType", "MathGames").putExtra("GameScoresAtStart", atStart);
		Activity challenge = AppDriver.next(AppDriver.start(launch));
		Intent game = shadowOf(challenge).getNextStartedActivityForResult().intent;
		EzGameScore sent = sentScore(game);
		for (EzGameScore score : atStart) {
			if (score.m_strGameTitle.equals(sent.m_strGameTitle)) {
				assertEquals(score.m_nGameScore, sent.m_nGameScore);
			}
		}
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The first broadcast carries 10001, and cancelling the game adds a second one with 10002.
		assertEquals(10001, broadcasts.get(0).getIntExtra("EzGamesMsg", 0));
		shadowOf(challenge).receiveResult(game, Activity.RESULT_CANCELED, null);
		assertEquals(2, broadcasts.size());
		assertEquals(10002, broadcasts.get(1).getIntExtra("EzGamesMsg", 0));
		// The closing list comes back with addition first, subtraction second and division last,
		// not in the order it was given.
		ArrayList<EzGameScore> atClose = (ArrayList<EzGameScore>) shadowOf(challenge).getResultIntent().getSerializableExtra("GameScoresAtClose");
		assertEquals(4, atClose.size());
		assertEquals(20, atClose.get(0).m_nGameScore);
		assertEquals("subtraction", atClose.get(1).m_strGameTitle);
		assertEquals(70, atClose.get(3).m_nGameScore);

		// Closing the launcher that a language change opened ends the challenge the same way
		challenge = AppDriver.next(AppDriver.start(launch));
		// With a language change pending, a finished game makes the challenge open the launcher
		// action instead of another game.
		EzMathGameApp.getInstance().setLanguageChangePending(true);
		shadowOf(challenge).receiveResult(shadowOf(challenge).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Intent launcher = shadowOf(challenge).getNextStartedActivityForResult().intent;
		assertEquals("com.taldetia.ezmathgame.MATH_ANIMATION_LAUNCHER", launcher.getAction());
		// Cancelling that launcher closes the challenge with the fourth broadcast and the same
		// closing list.
		shadowOf(challenge).receiveResult(launcher, Activity.RESULT_CANCELED, null);
		assertEquals(10002, broadcasts.get(3).getIntExtra("EzGamesMsg", 0));
		atClose = (ArrayList<EzGameScore>) shadowOf(challenge).getResultIntent().getSerializableExtra("GameScoresAtClose");
		assertEquals(70, atClose.get(3).m_nGameScore);
	}

	@Test
	public void anEzAppCallerCanOpenOneOperationWithItsOperands() throws Exception {
		// A type of "division" with operands opens that animation directly, without the challenge.
		Activity start = AppDriver.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("EzGameType", "division").putExtra("Operands", new String[] {"156", "3"})
				.putExtra("EvaluateUserInputs", false));
		MathAnimationBaseActivity game = (MathAnimationBaseActivity) AppDriver.next(start);
		assertTrue(game instanceof MathDivAnimationActivity);
		assertArrayEquals(new String[] {"156", "3"}, game.getIntent().getStringArrayExtra("Operands"));
		AppDriver.idle(300000);
		// 156 ÷ 3 gives the quotient 52.
		assertEquals("÷52Quotient", AppDriver.row(game.operandTable, 0));

		// A later start from the home screen opens challenge mode as a first start does
		game.finish();
		// The earlier extras are not reused: the new start opens a challenge with a score of 0 and
		// sends no broadcasts.
		Activity challenge = AppDriver.next(AppDriver.launch());
		assertTrue(challenge instanceof MathBasicOpChallengeActivity);
		assertFalse(challenge.isFinishing());
		assertEquals(0, sentScore(shadowOf(challenge).getNextStartedActivityForResult().intent).m_nGameScore);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}
}
