/*
 * Robolectric tests of the subtraction animation and its input checking, started through
 * AppDriver.animate as in the multiplication tests. They cover borrowing across zeros, the blink
 * used on a cell, the green and red colours of typed digits, and the operands the game draws for
 * itself or refuses.
 */
package com.taldetia.ezmathgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubAnimationTest {

	@Test
	public void animatesTheColumnsWithBorrowsAcrossZeros() throws Exception {
		// The operands arrive as 7 and 1003, but the table puts 1003 above -7. The difference
		// 1003-7 is shown as 0996 in row 5, kept to four places, and row 0 reads 09913 after the
		// borrows across the two zeros.
		MathAnimationBaseActivity game = AppDriver.animate("SUB", false, "7", "1003");
		AppDriver.idle(200000);
		assertEquals("1003", AppDriver.row(game.operandTable, 2));
		assertEquals("-7", AppDriver.row(game.operandTable, 3));
		assertEquals("0996", AppDriver.row(game.operandTable, 5));
		assertEquals("09913", AppDriver.row(game.operandTable, 0));
		assertEquals(View.VISIBLE, game.findViewById(R.id.playAnimationBtnId).getVisibility());

		// A blink shows and hides the view in turn, half a second each, three times
		View cell = ((TableRow) game.operandTable.getChildAt(5)).getChildAt(3);
		game.animateView(cell, false);
		Animation blink = cell.getAnimation();
		blink.setStartTime(0);
		Transformation shown = new Transformation();
		// Alpha is read every half second from 0 to 3 seconds and must go 0, 1, 0, 1, 0, 1, 0, so
		// the blink ends hidden.
		for (int step = 0; step <= 6; step++) {
			blink.getTransformation(step * 500, shown);
			assertEquals(step % 2, shown.getAlpha(), 0);
		}
	}

	@Test
	public void checksTheDigitOfEachColumn() throws Exception {
		MathAnimationBaseActivity game = AppDriver.animate("SUB", true, "52", "38");
		TableRow diffRow = (TableRow) game.operandTable.getChildAt(5);
		// 52-38=14: the ones digit 4 turns green at once.
		AppDriver.type(game, 4);
		assertEquals(Color.GREEN, ((TextView) diffRow.getChildAt(3)).getCurrentTextColor());
		AppDriver.type(game, 7);
		AppDriver.type(game, 7);
		assertTrue(game.inputEnabled);
		// Two wrong tens digits leave input on. The third wrong 7 fills in the right digit 1 in
		// red and ends input, so the row reads 14.
		AppDriver.type(game, 7);
		assertEquals("14", AppDriver.row(game.operandTable, 5));
		assertEquals(Color.RED, ((TextView) diffRow.getChildAt(2)).getCurrentTextColor());
		assertFalse(game.inputEnabled);
	}

	@Test
	public void drawsItsOwnOperandsOrEndsOnOnesItCannotUse() throws Exception {
		// With no operands the game draws its own, and the upper operand row holds only digits.
		MathAnimationBaseActivity game = AppDriver.animate("SUB", false);
		assertTrue(AppDriver.row(game.operandTable, 2).matches("[0-9]+"));
		// A non-number, or a seven-digit operand, makes the game finish.
		assertTrue(AppDriver.animate("SUB", false, "12", "y").isFinishing());
		assertTrue(AppDriver.animate("SUB", false, "1234567", "5").isFinishing());
	}
}
