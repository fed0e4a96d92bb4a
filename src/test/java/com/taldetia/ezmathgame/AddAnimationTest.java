/*
 * Runs the addition animation through AppDriver, with fixed operands or the activity's own. It
 * checks the sum and carry rows and the per-column checks of typed digits. It also checks that
 * unusable operands end the activity and that each run logs start and end rows to the database.
 */
package com.taldetia.ezmathgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddAnimationTest {

	@Test
	public void animatesTheColumnSumsWithCarries() throws Exception {
		MathAnimationBaseActivity game = AppDriver.animate("ADD", false, "47", "85", "9");
		AppDriver.idle(200000);
		// For 47 + 85 + 9, the units give 7 + 5 + 9 = 21 (write 1, carry 2) and the tens give 4 +
		// 8 + 2 = 14 (write 4, carry 1). The hundreds digit is 1, so sum row 8 reads 141 and carry
		// row 0 reads 12, each followed by the plus cell.
		assertEquals("141+", AppDriver.row(game.operandTable, 8));
		assertEquals("12+", AppDriver.row(game.operandTable, 0));
		assertEquals(View.VISIBLE, game.findViewById(R.id.playAnimationBtnId).getVisibility());

		// Replaying from the button ends in the same sum row.
		game.findViewById(R.id.playAnimationBtnId).performClick();
		AppDriver.idle(200000);
		assertEquals("141+", AppDriver.row(game.operandTable, 8));
	}

	@Test
	public void checksTheDigitOfEachColumnAndAnimatesItAfterThreeWrongTries() throws Exception {
		MathAnimationBaseActivity game = AppDriver.animate("ADD", true, "47", "85", "9");
		TableRow sumRow = (TableRow) game.operandTable.getChildAt(8);
		// Three tries in each column
		AppDriver.type(game, 7);
		AppDriver.type(game, 7);
		AppDriver.type(game, 1);
		// Child 3 of the sum row is the units cell; the third try, 1, is right and turns green.
		assertEquals(Color.GREEN, ((TextView) sumRow.getChildAt(3)).getCurrentTextColor());
		AppDriver.type(game, 7);
		AppDriver.type(game, 7);
		assertTrue(game.inputEnabled);
		assertEquals("1+", AppDriver.row(game.operandTable, 8));
		// A third wrong try in the tens column makes the animation write the 4 itself, in red.
		AppDriver.type(game, 7);
		assertEquals("41+", AppDriver.row(game.operandTable, 8));
		assertEquals(Color.RED, ((TextView) sumRow.getChildAt(2)).getCurrentTextColor());
		AppDriver.type(game, 1);
		assertEquals("141+", AppDriver.row(game.operandTable, 8));
		assertFalse(game.inputEnabled);
	}

	@Test
	public void endsWithoutACrashOnOperandsItCannotUse() throws Exception {
		// A non-digit, a negative number, a seven-digit number and a lone operand each end the
		// activity.
		String[][] bad = {{"4", "x"}, {"-3", "5"}, {"1234567", "1"}, {"5"}};
		for (String[] operands : bad) {
			assertTrue(AppDriver.animate("ADD", false, operands).isFinishing());
		}
	}

	@Test
	public void drawsItsOwnOperandsAndLogsStartAndEnd() throws Exception {
		MathAnimationBaseActivity game = AppDriver.animate("ADD", false);
		assertTrue(AppDriver.row(game.operandTable, 1).matches("[0-9]+\\+"));
		// The first run must end before the second starts, so the four log rows are Start and End
		// of the first run, then of the second.
		AppDriver.idle(300000);
		AppDriver.animate("ADD", false, "47", "85", "9");
		AppDriver.idle(200000);
		Cursor logs = AppDriver.query("SELECT UserActionState, UserActionInfo FROM UserActionLogsDbTable"
				+ " WHERE UserActionType = 'EzMathGameAdd' ORDER BY rowid");
		assertEquals(4, logs.getCount());
		logs.moveToPosition(2);
		assertEquals("Start 47,85,9", logs.getString(0) + " " + logs.getString(1));
		logs.moveToNext();
		assertEquals("End", logs.getString(0));
	}
}
