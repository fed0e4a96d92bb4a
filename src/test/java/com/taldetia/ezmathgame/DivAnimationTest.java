/*
 * Runs the long-division animation through AppDriver and checks its table rows. It also checks the
 * message shown while the partial dividend is too small, how wrong typed digits are handled, and
 * that unusable operands end the activity.
 */
package com.taldetia.ezmathgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DivAnimationTest {

	@Test
	public void animatesLongDivisionDigitByDigit() throws Exception {
		MathAnimationBaseActivity game = AppDriver.animate("DIV", false, "7", "1000");
		AppDriver.idle(300000);
		// For 1000 ÷ 7: 10 − 7 = 3, 30 − 28 = 2 and 20 − 14 = 6, giving quotient 142 and remainder
		// 6. Row 3 holds the first product 7, and row 5 holds the 30 brought down.
		assertEquals("÷142Quotient", AppDriver.row(game.operandTable, 0));
		assertEquals("-7", AppDriver.row(game.operandTable, 3));
		assertEquals("30", AppDriver.row(game.operandTable, 5));
		assertEquals("6Remainder", AppDriver.row(game.operandTable, 11));
		assertEquals(View.VISIBLE, game.findViewById(R.id.playAnimationBtnId).getVisibility());
	}

	@Test
	public void showsWhileThePartialDividendIsSmallerThanTheDivisor() throws Exception {
		MathAnimationBaseActivity game = AppDriver.animate("DIV", false, "156", "3");
		AppDriver.idle(1000);
		TextView message = (TextView) game.findViewById(R.id.messageViewId);
		// After one second, the divisor 3 is shown as larger than the first dividend digit 1.
		assertEquals("3 > 1", message.getText().toString());
		AppDriver.idle(300000);
		assertEquals("÷52Quotient", AppDriver.row(game.operandTable, 0));
		assertEquals("0Remainder", AppDriver.row(game.operandTable, 8));
	}

	@Test
	public void aFirstWrongQuotientDigitReplaysOnceAndLaterOnesAreCorrectedInRed() throws Exception {
		MathAnimationBaseActivity game = AppDriver.animate("DIV", true, "156", "3");
		AppDriver.type(game, 4);
		// A first wrong quotient digit leaves the quotient empty and replays the step.
		assertEquals("÷Quotient", AppDriver.row(game.operandTable, 0));
		int[] digits = {5, 5, 1, 0, 6, 3, 3, 3};
		// The last three 3s are wrong tries at the second quotient digit 2, which is then written
		// in red in cell 5.
		for (int digit : digits) {
			AppDriver.type(game, digit);
		}
		assertEquals("÷52Quotient", AppDriver.row(game.operandTable, 0));
		assertEquals(Color.RED, ((TextView) ((TableRow) game.operandTable.getChildAt(0)).getChildAt(5)).getCurrentTextColor());
		assertTrue(game.inputEnabled);
		// 2 × 3 = 6 and 6 − 6 = 0 finish the division, after which input stops.
		AppDriver.type(game, 6);
		AppDriver.type(game, 0);
		assertEquals("0Remainder", AppDriver.row(game.operandTable, 8));
		assertFalse(game.inputEnabled);
	}

	@Test
	public void threeWrongDifferenceDigitsColourTheDifferenceRedAndLeaveTheProduct() throws Exception {
		MathAnimationBaseActivity game = AppDriver.animate("DIV", true, "248", "91735");
		AppDriver.idle(60000);
		// 917 ÷ 248 gives 3. The keys are 3, then 4, 4, 7 for the product 744 from right to left,
		// then three wrong 0s for 917 − 744 = 173.
		for (int digit : new int[] {3, 4, 4, 7, 0, 0, 0}) {
			AppDriver.type(game, digit);
		}
		assertEquals("173", AppDriver.row(game.operandTable, 5));
		for (int column = 3; column <= 5; column++) {
			assertEquals(Color.GREEN, ((TextView) ((TableRow) game.operandTable.getChildAt(3)).getChildAt(column)).getCurrentTextColor());
			assertEquals(Color.RED, ((TextView) ((TableRow) game.operandTable.getChildAt(5)).getChildAt(column)).getCurrentTextColor());
		}
	}

	@Test
	public void endsOnAZeroDivisorAZeroQuotientOrTooManyDigits() throws Exception {
		String[][] bad = {{"0", "25"}, {"1234", "1235"}, {"1234567", "3"}, {"5", "12345678"}};
		for (String[] operands : bad) {
			assertTrue(AppDriver.animate("DIV", false, operands).isFinishing());
		}
		// Without operands, the activity picks its own, and row 2 holds digits.
		assertTrue(AppDriver.row(AppDriver.animate("DIV", false).operandTable, 2).matches(".*[0-9].*"));
	}
}
