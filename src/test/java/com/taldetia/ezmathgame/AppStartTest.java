/*
 * Starts the app from its launcher intent and follows it on to the challenge activity. That
 * activity opens a game in challenge mode whose operand rows hold digits.
 */
package com.taldetia.ezmathgame;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherReachesAChallengeGameWithItsTableFilled() throws Exception {
		Activity start = AppDriver.launch();
		assertTrue(start.isFinishing());
		Activity challenge = AppDriver.next(start);
		assertTrue(challenge instanceof MathBasicOpChallengeActivity);
		MathAnimationBaseActivity game = (MathAnimationBaseActivity) AppDriver.next(challenge);
		assertTrue(game.challengeMode);
		// The operand rows differ by operation: division reads row 2 twice, subtraction rows 1 and
		// 3, and the others rows 1 and 2.
		String operandDigits = AppDriver.row(game.operandTable, game instanceof MathDivAnimationActivity ? 2 : 1)
				+ AppDriver.row(game.operandTable, game instanceof MathSubAnimationActivity ? 3 : 2);
		assertTrue(operandDigits, operandDigits.matches(".*[0-9].*"));
	}
}
