/*
 * Runs a long-division animation as a chain of Handler steps. Each step sets stage to the next
 * eAnimationStage value and starts a blink, a text translation or a delayed message.
 * AnimationHandler receives that stage's ordinal as msg.what and dispatches the following step.
 * processOperands derives the column geometry, setupDivisionLayout builds the rows and the
 * multiplication-fact table, and startProblem posts StartOfAnimation. In input mode, several
 * handler stages box an entry cell and wait, and showNextProblem resumes the chain from the stored
 * stage. The fields currentColumn, dividendRow, currentDividend and digitIndex carry the position
 * from step to step.
 */
package com.taldetia.ezmathgame;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.ezgamesframework.utils.EzGamesUserActionLogs;
import com.taldetia.ezmathgame.utils.EzMathGameDebugUnit;
import com.taldetia.ezmathgame.utils.ScreenLayoutConfig;
import com.taldetia.ezmathgame.utils.UiSizeConfig;

/**
 * Animates long division one quotient digit at a time inside operandTable. Row 0 holds the
 * quotient, row 1 a separator, and row 2 the divisor at column 1 with the dividend in columns
 * 3..dividendColumn. Each quotient digit then adds three rows: a product row, a separator row and
 * a difference row. When evaluateInputs is set, the user types each value instead of seeing it
 * animated.
 */
public class MathDivAnimationActivity extends MathAnimationBaseActivity
{
	public static final EzMathGameDebugUnit.eDebugOptionInClass	debugOption = EzMathGameDebugUnit.eDebugOptionInClass.MathDivAnimationActivity;
	/**
	 * Order matters: handleMessage indexes values() by msg.what and getAnimationState returns the
	 * ordinal, so reordering or inserting constants changes which step a posted message triggers.
	 */
	private enum eAnimationStage { StartOfAnimation, EndOfOperand1Blink, AnimateOperand1Blink, AnimateOperand2Blink, PerformDivCalculations, UpdateQuotient, UpdateProduct, ComputeRemainder, DecideNextNumerValue, EndOfOperandUpdate, Done };

	/**
	 * True until the first quotient-digit answer of a problem; a wrong first answer replays the
	 * whole animation instead of revealing the digit.
	 */
	private boolean	firstPass = true;
	/**
	 * Set when that replay starts, so the next UpdateQuotient animates the digit rather than
	 * asking again; the handler clears it.
	 */
	private boolean	quotientRetry = false;
	/**
	 * Index into quotientString of the digit being produced; incremented once per brought-down
	 * digit.
	 */
	private int	digitIndex = 0;
	/**
	 * Partial dividend for the current step, e.g. 12 for 125 ÷ 5, then 10 * remainder + next
	 * digit, giving 25.
	 */
	private int	currentDividend;
	private int	currentRemainder;
	private int	currentProduct;
	/**
	 * Column of the quotient digit being produced; product, difference and entry cells are
	 * positioned from it, and it advances by one per quotient digit.
	 */
	private int	currentColumn;
	/**
	 * Last dividend column, operandLength + 2; the row title sits in the cell after it.
	 */
	private int	dividendColumn;
	private String	quotientString;
	private String	dividendString;
	private int	operandLength;
	private int	divisor;
	/**
	 * Number of leading dividend digits in the first partial dividend, e.g. 2 for 125 ÷ 5;
	 * updateNumeratorDigit later overwrites it with the digit count of each new partial dividend.
	 */
	private int	quotientStartColumn;
	private int	currentDigit;

	private TextView	messageView;
	private eAnimationStage	stage = null;
	private TextView	divSignView;
	private TextView	remainderView;
	/**
	 * Number of cells of the partial dividend that blink, starting at startColumn.
	 */
	private int	operand1DigitCount;
	private int	startColumn;
	/**
	 * Row holding the current partial dividend: 2 for the dividend itself, then 3 more per
	 * brought-down digit; its product is at +1, separator at +2 and difference at +3.
	 */
	private int	dividendRow;

	private TableLayout multTable = null;

	private int	rowWidth;
	/**
	 * Digits the user must enter for the current value; userEntryCount counts cells boxed so far,
	 * right to left.
	 */
	private int	expectedLength = 0;
	private int	userEntryCount = 0;
	private TextView	userEntryView = null;

	/**
	 * Any failure during setup is logged and the activity is closed rather than left with a
	 * partial table.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try {
			super.onCreate(savedInstanceState);
			setupScreen(R.drawable.division, R.string.mathsAnimDivisionActivityTitle);
			handler = new AnimationHandler();
			startFirstProblem();
		} catch (Exception e) {
			EzMathGameDebugUnit.logWithException(debugOption, "onCreate", e.getMessage(), e);
			finish();
		}
	}

	@SuppressLint("HandlerLeak")
	public class AnimationHandler extends Handler
	{
		@Override
        public void handleMessage(Message msg)
        {
			try {
				// msg.what must be an eAnimationStage ordinal; an out-of-range value throws and is
				// only logged by the catch below, which ends the chain.
				eAnimationStage messageType = eAnimationStage.values()[msg.what];
				switch (messageType) {
					case StartOfAnimation:
						EzMathGameDebugUnit.log(debugOption, "handleMessage", "Started Animation");
						beginAnimation();
						break;
					case EndOfOperand1Blink:
						EzMathGameDebugUnit.log(debugOption, "handleMessage", "End Of Operand1 Blink");
						// Pulls in one more leading dividend digit until the first partial
						// dividend has quotientStartColumn digits, then moves on to the
						// division-sign blink.
						if (operand1DigitCount < quotientStartColumn)
							advanceOperand1Digit();
						else
							animateDivSignBlink();
						break;
					case AnimateOperand1Blink:
						EzMathGameDebugUnit.log(debugOption, "handleMessage", "End Of adding another digit to numerator");
						animateOperand1Blink();
						break;
					case AnimateOperand2Blink:
						EzMathGameDebugUnit.log(debugOption, "handleMessage", "End Of Div-Sign Blink");
						animateOperand2Blink();
						break;
					case PerformDivCalculations:
						EzMathGameDebugUnit.log(debugOption, "handleMessage", "End Of Operand2 Blink");
						performDivCalculations();
						break;
					case UpdateQuotient:
						EzMathGameDebugUnit.log(debugOption, "handleMessage", "End Of calc for div");
						// After a first-pass replay the digit is animated, not asked for a second
						// time.
						if (evaluateInputs && !quotientRetry) {
							userEntryCount = 0;
							expectedLength = 1;
							setupForUserEntry(true);
						} else {
							quotientRetry = false;
							animateQuotientDigit();
						}
						break;
					case UpdateProduct:
						EzMathGameDebugUnit.log(debugOption, "handleMessage", "End Of Quotient Update");
						if (evaluateInputs) {
							userEntryCount = 0;
							expectedLength = String.valueOf(currentProduct).length();
							// The fact table is removed while the product is typed so it cannot be
							// read off.
							multTable.setVisibility(View.GONE);
							setupForUserEntry(true);
						} else {
							animateProductUpdate();
						}
						break;
					case ComputeRemainder:
						EzMathGameDebugUnit.log(debugOption, "handleMessage", "End Of product Update");
						// The full product is written into the product row whether it was typed or
						// animated, before the remainder step.
						clearProductCells();
						TableRow row = (TableRow) operandTable.getChildAt(dividendRow + 1);
						fillRowText(row, 0, currentColumn, String.valueOf(currentProduct));
						if (evaluateInputs) {
							userEntryCount = 0;
							expectedLength = String.valueOf(currentRemainder).length();
							setupForUserEntry(true);
						} else {
							animateRemainderComputation();
						}
						break;
					case DecideNextNumerValue:
						EzMathGameDebugUnit.log(debugOption, "handleMessage", "End Of difference Update");
						// Must run before currentColumn++ and updateNumeratorDigit, which moves
						// dividendRow down three rows; it hides the minus sign in the current
						// product row.
						hideDifferenceCell();
						currentColumn++;
						// Once the column passes the last dividend digit there is nothing left to
						// bring down, so the remaining difference is the final remainder.
						if (currentColumn <= dividendColumn) {
							if (evaluateInputs) {
								userEntryCount = 0;
								expectedLength = 1;
								setupForUserEntry(true);
							} else {
								updateNumeratorDigit();
							}
						} else {
							onAnimationDone();
						}
						break;
					case EndOfOperandUpdate:
						EzMathGameDebugUnit.log(debugOption, "handleMessage", "End Of operand Update");
						// Keeps the division sign and fact table hidden in input mode before the
						// next blink cycle.
						if (evaluateInputs)
							updateVisibility(true);
						animateOperand1Blink();
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				EzMathGameDebugUnit.logWithException(debugOption, "onCreate::handleMessage", "Message=" + msg.what + " " + e.getMessage(), e);
			}
		}
    }

	protected void updateVisibility(boolean newGameFlag)
	{
		// Shown only when animating without user input and not at the start of a problem; in input
		// mode fastAnimation is false, so both stay hidden.
		int visibility = (fastAnimation && !newGameFlag) ? View.VISIBLE : View.INVISIBLE;
		divSignView.setVisibility(visibility);
		// In the remainder and bring-down stages the fact table is kept GONE rather than shown.
		if (stage == null || (!stage.equals(eAnimationStage.ComputeRemainder) && !stage.equals(eAnimationStage.DecideNextNumerValue)))
			multTable.setVisibility(visibility);
		else
			multTable.setVisibility(View.GONE);
	}

	@Override
	protected EzGamesUtils.eEzGamesType getGameType()		{ return EzGamesUtils.eEzGamesType.division; }

	@Override
	protected boolean	checkAnswer(int userEntry)
	{
		// The expected value is a single digit string for the cell just boxed, so each call checks
		// one digit.
		int computedAnswer = Integer.valueOf(getExpectedValue());
		return (computedAnswer == userEntry);
	}

	@Override
	protected void showNextProblem()
	{
		if (evaluateInputs) {
			// The expected digit replaces what was typed, green when isFinished and red otherwise.
			userEntryView.setText(getExpectedValue());
			userEntryView.setTextColor(isFinished ? Color.GREEN : Color.RED);
		}
		// A digit was answered correctly but the number is not complete, e.g. second digit of a
		// two-digit product: the box moves one cell left and the stage waits again.
		if (isFinished && userEntryCount != expectedLength) {
			setupForUserEntry(false);
			setupForUserEntry(true);
		} else {
			setupForUserEntry(false);
			updateVisibility(false);
			switch (stage) {
				case UpdateQuotient:
					// Only the first quotient digit of a problem triggers a full replay;
					// resetAnimationState relies on quotientStartColumn still holding the value
					// from processOperands, which holds because no digit has yet been brought
					// down.
					if (firstPass && !isFinished) {
						resetAnimationState();
						quotientRetry = true;
					} else {
						animateQuotientDigit();
					}
					firstPass = false;
					break;
				case UpdateProduct:
					// Cells not yet entered, from index userEntryCount leftwards, are coloured red
					// before the full product is animated over them.
					if (!isFinished)
						colorMismatchDigits(currentProduct, dividendRow + 1);
					animateProductUpdate();
					break;
				case ComputeRemainder:
					if (!isFinished)
						colorMismatchDigits(currentRemainder, dividendRow + 3);
					animateRemainderComputation();
					break;
				case DecideNextNumerValue:
					updateNumeratorDigit();
					break;
				default:
					EzMathGameDebugUnit.logWithException(debugOption, "showAnimation", "Incorrect stage of animation received : " + stage.name(), new Exception());
					break;
			}
			// Reset so the next stage's entry starts at its rightmost cell.
			userEntryCount = 0;
		}
	}

	/**
	 * Boxes the next cell the user must fill, or removes the box when isForUser is false; the cell
	 * depends on stage and on userEntryCount.
	 */
	private void	setupForUserEntry(boolean isForUser)
	{
		inputEnabled = isForUser;
		if (isForUser) {
			wrongAnswerCount = 0;
			userEntryView = null;
			switch (stage) {
				case UpdateQuotient:
					userEntryView = (TextView) getCellAt(0, currentColumn);
					break;
				case UpdateProduct:
					// Product digits are entered right to left, e.g. for product 10 at column 4:
					// first cell column 4, then column 3.
					userEntryView = (TextView) getCellAt(dividendRow + 1, currentColumn - userEntryCount);
					break;
				case ComputeRemainder:
					userEntryView = (TextView) getCellAt(dividendRow + 3, currentColumn - userEntryCount);
					break;
				case DecideNextNumerValue:
					// Same cell that updateNumeratorDigit later fills, since it adds 3 to
					// dividendRow before placing the brought-down digit.
					userEntryView = (TextView) getCellAt(dividendRow + 3, currentColumn);
					break;
				default:
					EzMathGameDebugUnit.logWithForce(debugOption, "setupForUserEntry", "Incorrect stage of animation received : " + stage.name(), true);
					break;
			}
			if (userEntryView != null) {
				// Incremented after boxing, so getExpectedValue uses userEntryCount - 1 as the
				// zero-based offset of the boxed cell from currentColumn.
				userEntryCount++;
				userEntryView.setBackgroundResource(boxDrawableId);
			}
		} else if (userEntryView != null) {
			userEntryView.setBackgroundResource(0);
		}
	}

	private void	beginAnimation()
	{
		fastAnimation = !evaluateInputs;
		resetAnimationState();
	}

	/**
	 * Marks the expected digits that were never entered: offsets userEntryCount up to length - 1,
	 * counted leftwards from currentColumn.
	 */
	private void	colorMismatchDigits(int expectedValue, int startRow)
	{
		String expectedString = String.valueOf(expectedValue);
		TableRow row = (TableRow) operandTable.getChildAt(startRow);
		for (int index = userEntryCount; index < expectedString.length(); ++index) {
			TextView view = (TextView) row.getChildAt(currentColumn - index);
			view.setTextColor(Color.RED);
		}
	}

	private void	animateRemainderComputation()
	{
		// Row currentDigit of the fact table holds divisor × currentDigit, the product being
		// subtracted.
		TableRow multRow = (TableRow) multTable.getChildAt(currentDigit);
		TextView source = (TextView) multRow.getChildAt(0);
		source.setTextColor(Color.YELLOW);
		if (fastAnimation)
			showSubtractionSign();

		TableRow differenceRow = (TableRow) operandTable.getChildAt(dividendRow + 3);
		String remainderString = String.valueOf(currentRemainder);
		fillRowText(differenceRow, 0, currentColumn, remainderString);
		int remainderLength = remainderString.length();
		// Set before showText so the completion of the rightmost cell's animation advances to the
		// bring-down step.
		stage = eAnimationStage.DecideNextNumerValue;
		// Animate from the right-most entry...
		for (int index = 0, cellIndex = currentColumn; index < remainderLength; ++index, --cellIndex)
			showText((TextView) differenceRow.getChildAt(cellIndex), null, (index == 0)); // Flag set only for the right-most entry
	}

	private void	animateProductUpdate()
	{
		String expectedString = String.valueOf(currentProduct);
		// Leftmost product cell, so a product of 10 ending at column 4 starts at column 3.
		TextView product = (TextView) getCellAt(dividendRow + 1, currentColumn - expectedString.length() + 1);

		TableRow row = (TableRow) multTable.getChildAt(currentDigit);
		TextView source = (TextView) row.getChildAt(0);
		stage = eAnimationStage.ComputeRemainder;
		translateText(product, source, expectedString, null);
		// Separator rows are created invisible and are revealed only once their product appears.
		operandTable.getChildAt(dividendRow + 2).setVisibility(View.VISIBLE);
	}

	private void	animateQuotientDigit()
	{
		messageView.setVisibility(View.GONE);
		TextView target = (TextView) getCellAt(0, currentColumn);

		TableRow row = (TableRow) multTable.getChildAt(currentDigit);
		TextView source = (TextView) row.getChildAt(0);
		stage = eAnimationStage.UpdateProduct;
		String expectedString = String.valueOf(currentDigit);
		translateText(target, source, expectedString, expectedString);
	}

	private void	updateNumeratorDigit()
	{
		// Example 125 ÷ 5 after the first step (remainder 2, currentColumn now 5): dividendRow 5,
		// startColumn 4, two cells blink, currentDividend 25. With remainder 0, only the new digit
		// forms the partial dividend, e.g. 105 ÷ 5 gives startColumn 5 and dividend 5.
		dividendRow += 3;
		String remainderString = String.valueOf(currentRemainder);
		int length = remainderString.length();
		if (currentRemainder == 0) {
			startColumn = currentColumn;
			operand1DigitCount = 1; // We just need to add one more digit to what is already there
		} else {
			startColumn = currentColumn - length;
			operand1DigitCount = length + 1; // Want to add an extra digit
		}
		// Makes the EndOfOperand1Blink check fail, so no more leading digits are pulled from
		// dividendString after the first step.
		quotientStartColumn = operand1DigitCount;
		stage = eAnimationStage.EndOfOperandUpdate;

		TextView target = (TextView) getCellAt(dividendRow, currentColumn);
		TextView source = (TextView) getCellAt(2, currentColumn);

		translateView(target, source, false);
		// Update the dividend with the next digit brought down
		currentDividend = 10 * currentRemainder + Integer.valueOf(String.valueOf(source.getText()));
		digitIndex++;
	}

	private void	showSubtractionSign()
	{
		TextView view1 = (TextView) getCellAt(dividendRow + 1, 1);
		view1.setText("-");
		view1.setTextColor(UiSizeConfig.baseTextColor);
		view1.setBackgroundResource(circleDrawableId);
		animateView(view1, false);
	}

	private void	clearProductCells()
	{
		// Visits every cell of the current partial dividend from startColumn to currentColumn,
		// plus the divisor cell at (2, 1).
		for (int column = startColumn; column <= currentColumn; ++column) {
			getCellView(dividendRow, column);
		}
		getCellView(2, 1);
		divSignView.setVisibility(View.INVISIBLE);
	}
	
	private void	hideDifferenceCell()
	{
		getCellAt(dividendRow + 1, 1).setVisibility(View.INVISIBLE);
	}
	
	private void	performDivCalculations()
	{
		EzMathGameDebugUnit.log(debugOption, "performDivCalculations", "Starting Division process");
		// The digit is read from the precomputed quotient, not recomputed from currentDividend.
		currentDigit = Integer.valueOf(quotientString.substring(digitIndex, digitIndex + 1));
		// A zero digit gives product 0 and carries the whole partial dividend as remainder, e.g.
		// 618 ÷ 6 at dividend 1: message "6 > 1".
		if (currentDigit == 0) {
			currentProduct = 0;
			currentRemainder = currentDividend;
			if (fastAnimation) {
				String dispText = String.valueOf(divisor) + " > " + String.valueOf(currentDividend);
				messageView.setText(dispText);
				messageView.setVisibility(View.VISIBLE);
			}
		} else {
			currentProduct = currentDigit * divisor;
			currentRemainder = currentDividend - currentProduct;
		}
		// Highlights the fact for this digit; row index equals the multiplier.
		TableRow multRow = (TableRow) multTable.getChildAt(currentDigit);
		TextView source = (TextView) multRow.getChildAt(0);
		source.setTextColor(Color.GREEN);
		stage = eAnimationStage.UpdateQuotient;
		// No blink to wait on here, so the next step is posted directly.
		sendDelayedMessage(stage.ordinal());
	}

	private void	animateOperand2Blink()
	{
		EzMathGameDebugUnit.log(debugOption, "animateOperand2Blink", "Starting Operand2 Blink Animation");
		stage = eAnimationStage.PerformDivCalculations;
		animateCell(2, 1, true);
	}

	private void	animateDivSignBlink()
	{
		EzMathGameDebugUnit.log(debugOption, "animateDivSignBlink", "Starting Div Sign Animation");
		stage = eAnimationStage.AnimateOperand2Blink;
		animateView(divSignView, true);
	}

	private void	animateOperand1Blink()
	{
		EzMathGameDebugUnit.log(debugOption, "animateOperand1Blink", "Starting Operand1 Blink Animation");
		stage = eAnimationStage.EndOfOperand1Blink;
		for (int index = 0; index < operand1DigitCount; ++index)
			animateCell(dividendRow, startColumn + index, (index == 0));
	}

	private void	advanceOperand1Digit()
	{
		// Message explains why another digit is needed, e.g. "5 > 1" before 1 becomes 12.
		if (fastAnimation) {
			String dispText = String.valueOf(divisor) + " > " + String.valueOf(currentDividend);
			messageView.setText(dispText);
			messageView.setVisibility(View.VISIBLE);
		}

		operand1DigitCount++;
		currentDividend = Integer.valueOf(dividendString.substring(0, operand1DigitCount));
		stage = eAnimationStage.AnimateOperand1Blink;
		sendDelayedMessage(stage.ordinal());
	}

	private TableRow	addRow(TableLayout tableLayout, int heightSpec)
	{
		TableRow tableRow = new TableRow(this);
		tableLayout.addView(tableRow);
		// Read after addView, because a new row only receives TableLayout.LayoutParams once it is
		// added to the table.
		TableLayout.LayoutParams params = (TableLayout.LayoutParams) tableRow.getLayoutParams();
		params.height = heightSpec;
		return tableRow;
	}

	private void	setupRowCells(TableRow tableRow, int rowColor, int titleId, boolean rightJust)
	{
		addRowCells(tableRow, rowWidth, rowColor, titleId, -1, true, rightJust);
		styleRowCells(tableRow);
	}

	private void	styleRowCells(TableRow tableRow)
	{
		TextView textView;
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params.height = LayoutParams.MATCH_PARENT;
		params.width = LayoutParams.WRAP_CONTENT;
		params.setMargins(0, 0, 5, 0);
		// Cell 1 holds the divisor; a right margin separates it from cell 2.
		textView = (TextView) tableRow.getChildAt(1);
		textView.setLayoutParams(params);

		// Cell 2 is a narrow green column between divisor and dividend.
		textView = (TextView) tableRow.getChildAt(2);
		textView.setPadding(0, 0, 0, 0);
		textView.setWidth(ScreenLayoutConfig.dpWidthPixels_50);
		textView.setBackgroundColor(Color.GREEN);

		// Cell dividendColumn + 1 is the last cell of a rowWidth-cell row and holds the row title.
		textView = (TextView) tableRow.getChildAt(dividendColumn + 1);
		textView.setWidth(ScreenLayoutConfig.titleColumnWidth);
	}

	private void	setupSeparatorRow(TableRow tableRow, int cellsIncluded, int startColumn)
	{
		addRowCells(tableRow, rowWidth, Color.WHITE, 0, ScreenLayoutConfig.separatorHeight, false, false);
		styleRowCells(tableRow);
		highlightCells(tableRow, cellsIncluded, startColumn);
	}

	private TextView	setRowTitle(TableRow tableRow, int textColor, int titleId)
	{
		TextView view = (TextView) tableRow.getChildAt(dividendColumn + 1);
		if (rowTitlesShown) {
			if (app.isSmallScreen())
				view.setTextSize(TypedValue.COMPLEX_UNIT_PT, 9.0f);
			view.setText(titleId);
			view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			if (textColor != -1)
				view.setTextColor(textColor);
		}
		return view;
	}
	
	private void	setupDifferenceRow(TableRow tableRow, boolean lastEntry)
	{
		setupRowCells(tableRow, (lastEntry ? Color.YELLOW : Color.CYAN), 0, true);
		if (lastEntry) {
			remainderView = setRowTitle(tableRow, Color.WHITE, R.string.remainderRowTitleId);
			remainderView.setVisibility(View.INVISIBLE);
		}
	}

	private void	setupQuotientRow(TableRow tableRow)
	{
		setupRowCells(tableRow, Color.BLUE, 0, true);
		// The quotient row's cell 1 holds the division sign, and its cell 2 is made transparent so
		// the green column starts below it.
		divSignView = setCellText(0, 1, "\u00F7");
		divSignView.setTextColor(Color.RED);
		divSignView.setBackgroundResource(R.drawable.orange_box_30dp);
		divSignView.setVisibility(View.INVISIBLE);
		TextView view1 = (TextView) tableRow.getChildAt(2);
		view1.setBackgroundColor(0);
		setRowTitle(tableRow, Color.WHITE, R.string.quotientRowTitleId);
	}

	private void	setupDivisorRow(TableRow tableRow)
	{
		setupRowCells(tableRow, Color.WHITE, R.string.divisorRowTitleId, false);
		TextView divisorView = (TextView) tableRow.getChildAt(0);
		divisorView.setTextColor(Color.CYAN);
		String divisorString = String.valueOf(divisor);
		divisorView = (TextView) tableRow.getChildAt(1);
		divisorView.setText(divisorString);
		divisorView.setTextColor(Color.CYAN);
		// Width grows with divisor digits: one digit 75 dp, two 100 dp, three or more 125 dp.
		int width = ScreenLayoutConfig.dpWidthPixels_75;
		if (divisorString.length() >= 3)
			width = ScreenLayoutConfig.dpWidthPixels_125;
		else if (divisorString.length() == 2) {
			width = ScreenLayoutConfig.dpWidthPixels_100;
		}
		divisorView.setWidth(width);
		fillRowText(tableRow, 3, dividendColumn, dividendString);
		setRowTitle(tableRow, UiSizeConfig.mediumTextColor, R.string.dividendRowTitleId);
	}

	private void	setupMultTable()
	{
		RelativeLayout parent = (RelativeLayout) findViewById(R.id.screenLayoutId);
		// A restarted problem would otherwise leave the previous divisor's table on screen.
		if (multTable != null) parent.removeView(multTable); // Cleanup any old table
		multTable = (TableLayout) View.inflate(this, R.layout.math_animation_division_mult_table, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.userInputChoicesLayoutId);
		multTable.setLayoutParams(layoutParams);
		parent.addView(multTable);

		TableRow.LayoutParams rowParams = new TableRow.LayoutParams();
		rowParams.height = LayoutParams.MATCH_PARENT;
		rowParams.width = LayoutParams.WRAP_CONTENT;
		// The inflated layout must supply at least ten rows; row i shows divisor × i, e.g. "5 x 2
		// = 10".
		for (int index = 0; index < 10; ++index) {
			TableRow row = (TableRow) multTable.getChildAt(index);
			TextView view = new TextView(this);
			view.setLayoutParams(rowParams);
			view.setText(String.valueOf(divisor) + " x " + index + " = " + (index * divisor));
			view.setTextSize(TypedValue.COMPLEX_UNIT_PT, UiSizeConfig.tableTextSize);
			view.setTextColor(Color.YELLOW);
			row.addView(view);
		}
	}

	private void	setupMessageView()
	{
		messageView = (TextView) findViewById(R.id.messageViewId);
		messageView.setBackgroundResource(R.drawable.orange_box);
		messageView.setTextColor(UiSizeConfig.largeTextColor);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PT, UiSizeConfig.bodyTextSize);
		messageView.setVisibility(View.GONE);
	}

	private void	resetAnimationState()
	{
		digitIndex = 0;
		dividendRow = 2;
		startColumn = 2 + 1;
		// Column of the first quotient digit: the first dividend column (3) plus
		// quotientStartColumn - 1, e.g. 4 for 125 ÷ 5.
		currentColumn = 2 + 1 + quotientStartColumn - 1;
		operand1DigitCount = 1; // Initial state
		currentDividend = Integer.valueOf(dividendString.substring(0, operand1DigitCount));
		animateOperand1Blink();
	}

	private void	setupDivisionLayout()
	{
		int quotientLength = quotientString.length();
		// Fewer quotient digits mean fewer rows, so larger cells fit.
		if (quotientLength <= 3)
			applyViewSize(eViewSize.large);
		else if (quotientLength <= 4)
			applyViewSize(eViewSize.medium);
		else
			applyViewSize(eViewSize.small);

		LinearLayout parentLayout = (LinearLayout) findViewById(R.id.mathOpTableParentLayoutId);
		View view = View.inflate(this, R.layout.math_animation_division_layout, null);
		parentLayout.addView(view);
		operandTable = (TableLayout) parentLayout.findViewById(R.id.divisionTableId);
		TableRow tableRow = (TableRow) operandTable.findViewById(R.id.quotientRowId);
		setupQuotientRow(tableRow);
		tableRow = (TableRow) operandTable.findViewById(R.id.sepLineRowId);
		setupSeparatorRow(tableRow, 3, dividendColumn);
		tableRow = (TableRow) operandTable.findViewById(R.id.operandRowId);
		setupDivisorRow(tableRow);
		// Equals quotientStartColumn, so the separator for step index is tied to column sepColumn
		// + 2 + index, that step's currentColumn.
		int sepColumn = operandLength - quotientLength + 1;
		// Three rows per quotient digit: product, separator, difference; only the last difference
		// row is styled as the remainder row.
		for (int index = 0; index < quotientLength; ++index) {
			TableRow row = addRow(operandTable, ScreenLayoutConfig.smallRowHeight);
			setupRowCells(row, Color.MAGENTA, 0, true);
			row = addRow(operandTable, ScreenLayoutConfig.separatorHeight);
			setupSeparatorRow(row, 3, sepColumn + 3 - 1 + index);
			row.setVisibility(View.INVISIBLE);
			row = addRow(operandTable, ScreenLayoutConfig.smallRowHeight);
			setupDifferenceRow(row, index == quotientLength - 1);
		}
		initTranslateView();
		setupMessageView();
		setupMultTable();
	}

	@Override
	String	getAnimationStage()	{ return stage.name(); }
	@Override
	int	getAnimationState()	{ return stage.ordinal(); }

	private String	getExpectedValue()
	{
		String expectedString = String.valueOf(currentDigit);
		// In the product and remainder stages the expected value is one digit, taken at the boxed
		// cell's offset; in the bring-down stage it is the dividend digit in the current column.
		if (stage.equals(eAnimationStage.UpdateProduct))
			expectedString = digitAt(String.valueOf(currentProduct), userEntryCount - 1);
		else if (stage.equals(eAnimationStage.ComputeRemainder))
			expectedString = digitAt(String.valueOf(currentRemainder), userEntryCount - 1);
		else if (stage.equals(eAnimationStage.DecideNextNumerValue)) {
			expectedString = String.valueOf(((TextView) getCellAt(2, currentColumn)).getText());
		}
		return expectedString;
	}

	private boolean	processOperands(String[] problemOperands)
	{
		boolean validOperands = false;
		try {
			// After sorting, element 0 is used as the divisor and element 1 as the dividend.
			problemOperands = processOperands(problemOperands, 2);
			problemOperands = sortOperands(problemOperands);
			dividendString = problemOperands[1];
			operandLength = dividendString.length();
			divisor = Integer.valueOf(problemOperands[0]);
			// A zero divisor or a non-numeric operand throws here and is caught below, returning
			// false.
			int intQuotient = Integer.valueOf(dividendString)/divisor;
			quotientString = String.valueOf(intQuotient);
			// Rejects dividends over six digits, divisors over three digits and problems whose
			// quotient is 0.
			if (dividendString.length() > 6)
				throw new IllegalArgumentException("Operand length = " + dividendString.length());
			if (problemOperands[0].length() > 3)
				throw new IllegalArgumentException("Invalid divisor = " + divisor);
			if (intQuotient == 0) {
				throw new IllegalAccessException("Invalid operands : Numer=" + dividendString + ", Denom=" + divisor);
			}
			// Example 125 ÷ 5 = 25: quotientStartColumn 2, dividendColumn 5, rowWidth 7, first
			// partial dividend 12.
			quotientStartColumn = operandLength - quotientString.length() + 1;
			dividendColumn = operandLength + 3 - 1;
			rowWidth = operandLength + 3 + 1;
			currentDividend = Integer.valueOf(dividendString.substring(0, quotientStartColumn));
			validOperands = true;
		} catch (Exception e) {
			EzMathGameDebugUnit.logWithException(debugOption, "processOperands", e.getMessage(), e);
		}
		return validOperands;
	}

	@Override
	protected void	startProblem(String[] problemOperands)
	{
		// Retry state is per problem and is cleared before any new problem starts.
		firstPass = true;
		quotientRetry = false;
		userEntryCount = 0;
		if (problemOperands == null)
			problemOperands = generateOperands();

		if (processOperands(problemOperands)) {
			setupDivisionLayout();
			if (evaluateInputs)
				updateVisibility(true); // Since this is a new game

			EzGamesUserActionLogs.logUserAction(EzGamesUserActionLogs.eUserActionType.EzMathGameDiv, EzGamesUserActionLogs.eUserActionState.Start, problemOperands);
			// A stage other than Done means the previous problem's chain was still running.
			if(stage != null && !stage.equals(eAnimationStage.Done))
				EzMathGameDebugUnit.log(debugOption, "startNewProblem", "Previous problem aborted at " + stage.name());
			stage = eAnimationStage.StartOfAnimation;
			sendDelayedMessage(stage.ordinal());
		} else {
			EzMathGameDebugUnit.logWithForce(debugOption, "startNewProblem", "Operand error detected  - opNumer = " + dividendString + " opDenom= " + divisor, true);
			finishGame(false);
		}
	}

	@Override
	protected void onAnimationDone()
	{
		super.onAnimationDone();
		// The last difference row's title is shown only when the whole division has finished.
		remainderView.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
		multTable.setVisibility(View.GONE);
		stage = eAnimationStage.Done;
		EzGamesUserActionLogs.logUserAction(EzGamesUserActionLogs.eUserActionType.EzMathGameDiv, EzGamesUserActionLogs.eUserActionState.End, null);
	}
}
