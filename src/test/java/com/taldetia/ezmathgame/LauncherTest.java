/*
 * Robolectric tests of the launcher screen, where the user picks an operation from the title bar,
 * types operands and runs the matching animation. They check which operand fields each operation
 * shows, how long operands may be, the toast for each bad input and the intent that Run starts.
 * They also check how Back, the title and the options button behave. Each test opens a fresh
 * launcher from its action.
 */
package com.taldetia.ezmathgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private static Activity openLauncher() throws Exception {
		return AppDriver.start(new Intent("com.taldetia.ezmathgame.MATH_ANIMATION_LAUNCHER"));
	}

	// Picks an operation from the title bar: 0 addition .. 3 division
	private static void pick(Activity launcher, int operation) {
		ViewGroup buttons = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.buttonBarId)).getChildAt(0);
		buttons.getChildAt(operation).performClick();
	}

	private static TextView field(Activity launcher, int id) {
		return (TextView) launcher.findViewById(id);
	}

	@Test
	public void runStartsThePickedAnimationWithTheOperands() throws Exception {
		Activity launcher = openLauncher();
		assertEquals(View.INVISIBLE, launcher.findViewById(R.id.runAnimId).getVisibility());
		pick(launcher, 3);
		assertEquals("÷", field(launcher, R.id.animOperatorId).getText().toString());
		// Division shows one left operand and the right-hand field, and it hides operand1.
		assertEquals(View.INVISIBLE, launcher.findViewById(R.id.operand1Id).getVisibility());
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.rhsOperandId).getVisibility());
		// Overlong text is cut: the dividend keeps its first 5 characters (1234567 becomes 12345)
		// and the divisor its first 3 (12345 becomes 123).
		field(launcher, R.id.operand0Id).setText("1234567");
		field(launcher, R.id.rhsOperandId).setText("12345");
		assertEquals("12345", field(launcher, R.id.operand0Id).getText().toString());
		assertEquals("123", field(launcher, R.id.rhsOperandId).getText().toString());
		field(launcher, R.id.operand0Id).setText("156");
		field(launcher, R.id.rhsOperandId).setText("3");
		launcher.findViewById(R.id.runAnimId).performClick();

		// Run passes the operands in order as strings under Operands. It asks the game to evaluate
		// the user's inputs and leaves challenge mode off.
		Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
		assertEquals("com.taldetia.ezmathgame.MATH_ANIMATION_DIV", started.getAction());
		assertArrayEquals(new String[] {"156", "3"}, started.getStringArrayExtra("Operands"));
		assertTrue(started.getBooleanExtra("EvaluateUserInputs", false));
		assertFalse(started.getBooleanExtra("MathBasicOpsChallenge", true));
		Activity game = AppDriver.start(started);
		game.onBackPressed();
		// The game's result after Back is fed in by hand, and the launcher is expected to finish
		// as well, with RESULT_OK.
		shadowOf(launcher).receiveResult(started, shadowOf(game).getResultCode(), null);
		assertTrue(launcher.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());
	}

	@Test
	public void eachOperandErrorShowsItsMessageAndStartsNothing() throws Exception {
		Activity launcher = openLauncher();
		// Addition shows fields up to operand5. With only operand2 filled, Run refuses because one
		// number is not enough.
		pick(launcher, 0);
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.operand5Id).getVisibility());
		field(launcher, R.id.operand2Id).setText("12");
		launcher.findViewById(R.id.runAnimId).performClick();
		assertEquals("Enter at least two numbers", AppDriver.latestToast());
		// With a second field filled, the count check passes and the toast names the bad text
		// itself.
		field(launcher, R.id.operand4Id).setText("4a");
		launcher.findViewById(R.id.runAnimId).performClick();
		assertEquals("4a is not a number", AppDriver.latestToast());
		// For subtraction, the right operand 7 exceeds the left operand 3. The fields keep their
		// text when the operation changes, so division then sees 3 and 7 as well.
		pick(launcher, 1);
		field(launcher, R.id.operand0Id).setText("3");
		field(launcher, R.id.rhsOperandId).setText("7");
		launcher.findViewById(R.id.runAnimId).performClick();
		assertEquals("The second number must not be larger than the first", AppDriver.latestToast());
		pick(launcher, 3);
		launcher.findViewById(R.id.runAnimId).performClick();
		assertEquals("The divisor must not be larger than the dividend", AppDriver.latestToast());
		// A zero divisor has its own message, and after all these refusals no activity has been
		// started.
		field(launcher, R.id.rhsOperandId).setText("0");
		launcher.findViewById(R.id.runAnimId).performClick();
		assertEquals("The divisor must not be zero", AppDriver.latestToast());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void backAsksToStopAndTheTitleAsksToStartChallengeMode() throws Exception {
		Activity launcher = openLauncher();
		// Back always asks first: a no keeps the launcher open, and a yes cancels it.
		launcher.onBackPressed();
		AppDriver.answer(false);
		assertFalse(launcher.isFinishing());
		launcher.onBackPressed();
		AppDriver.answer(true);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(launcher).getResultCode());
		assertTrue(launcher.isFinishing());

		launcher = openLauncher();
		// The title click asks to start challenge mode, and a yes finishes the launcher with
		// RESULT_OK.
		launcher.findViewById(R.id.titleTextId).performClick();
		TextView message = (TextView) AppDriver.latestPopup().getContentView().findViewById(R.id.messageTextId);
		assertEquals("Start challenge mode?", message.getText().toString());
		AppDriver.answer(true);
		assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());
	}

	@Test
	public void theOptionsButtonListsTheLanguages() throws Exception {
		AppDriver.launch();
		Activity launcher = openLauncher();
		launcher.findViewById(R.id.optionsBtnId).performClick();
		ViewGroup list = (ViewGroup) AppDriver.latestPopup().getContentView().findViewById(R.id.scroll_view_layout_id);
		ViewGroup group = (ViewGroup) list.getChildAt(0);
		// The popup's first child is a radio group of seven languages with the first one checked.
		// The second entry is checked against its name as written in its own script.
		assertEquals(7, group.getChildCount());
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		assertEquals("ಕನ್ನಡ", ((RadioButton) group.getChildAt(1)).getText().toString());
	}
}
