/*
 * Robolectric tests of the multiplication animation. Each game is started through
 * AppDriver.animate with the operation, a flag for evaluating the user's input, and the operands.
 * With evaluation off, the clock is run ahead and the finished rows are read. With it on, digits
 * are typed and the rows fill as the answers are accepted.
 */
package com.taldetia.ezmathgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultAnimationTest {

	@Test
	public void animatesThePartialProductsAndTheirColumnSums() throws Exception {
		MathAnimationBaseActivity game = AppDriver.animate("MULT", false, "123", "45");
		AppDriver.idle(300000);
		// 123 × 45: row 3 holds 123×5=615, row 4 holds 123×4=492, and row 10 holds their sum
		// 615+4920=5535.
		assertEquals("615", AppDriver.row(game.operandTable, 3));
		assertEquals("492", AppDriver.row(game.operandTable, 4));
		assertEquals("5535", AppDriver.row(game.operandTable, 10));
		assertEquals(View.VISIBLE, game.findViewById(R.id.playAnimationBtnId).getVisibility());
	}

	@Test
	public void aOneDigitRightOperandMakesTheProductRowWithACarryColumn() throws Exception {
		MathAnimationBaseActivity game = AppDriver.animate("MULT", false, "95", "3");
		AppDriver.idle(200000);
		assertEquals("285", AppDriver.row(game.operandTable, 3));
		// A one-digit right operand gives a single partial product, 95×3=285, so the sum row 10
		// stays hidden.
		assertEquals(View.GONE, game.operandTable.getChildAt(10).getVisibility());
	}

	@Test
	public void checksTheDigitsOfTheDigitLayoutTheCarryColumnAndTheProduct() throws Exception {
		MathAnimationBaseActivity game = AppDriver.animate("MULT", true, "95", "3");
		// Digits are typed from the right: 5 then 8 shows 85, and the final 2 completes 285, after
		// which input is off.
		AppDriver.type(game, 5);
		AppDriver.type(game, 8);
		assertEquals("85", AppDriver.row(game.operandTable, 3));
		AppDriver.type(game, 2);
		assertEquals("285", AppDriver.row(game.operandTable, 3));
		assertFalse(game.inputEnabled);

		game = AppDriver.animate("MULT", true, "12", "34");
		// 12 × 34: row 3 should end as 12×4=48, row 4 as 12×3=36, and row 10 as 48+360=408. The
		// three leading 1 keys leave no trace in those rows.
		int[] wrongThenDigits = {1, 1, 1, 4, 6, 3, 8, 0, 4, 4};
		for (int digit : wrongThenDigits) {
			AppDriver.type(game, digit);
		}
		assertEquals("48", AppDriver.row(game.operandTable, 3));
		assertEquals("36", AppDriver.row(game.operandTable, 4));
		assertEquals("408", AppDriver.row(game.operandTable, 10));
	}

	@Test
	public void endsOnOperandsItCannotUse() throws Exception {
		// A seven-digit left operand, or a single operand, makes the game finish at once.
		assertTrue(AppDriver.animate("MULT", false, "1234567", "2").isFinishing());
		assertTrue(AppDriver.animate("MULT", false, "3").isFinishing());
	}
}
