package com.taldetia.ezmathgame;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.ezgamesframework.utils.EzGamesUserActionLogs;
import com.taldetia.ezmathgame.utils.EzMathGameDebugUnit;
import com.taldetia.ezmathgame.utils.ScreenLayoutConfig;
import com.taldetia.ezmathgame.utils.TextColorConfig;

/**
 * Animates long multiplication one digit pair at a time: each digit of the right operand times
 * each digit of the left operand builds a shifted partial-product row, then the partial-product
 * columns are summed into the product row. Column 0 of every row is left for the row title.
 */
public class MathMultAnimationActivity extends MathAnimationBaseActivity {
	//
	// Static fields
	//
	public static final EzMathGameDebugUnit.eDebugOptionInClass DEBUG_OPTION = EzMathGameDebugUnit.eDebugOptionInClass.MathMultAnimationActivity;

	// Column indices for table view
	private int			firstLhsColumn;
	private int			lastProductColumn;
	private int			multSignColumn;
	private int			firstRhsColumn;
	private int			lastRhsColumn;
	private int			columnCount;

	// Length of operand1 (left operand) and operand 2 (right operand)
	private int			leftOperandLength;
	/**
	 * Capped at 6 by parseOperands, matching the six partial-product rows.
	 */
	private int			rightOperandLength;

	// Plus sign shown in the carry row
	private TextView	carrySignView;

	// Operand1 and operand2
	private String		leftOperand;
	private String		rightOperand;
	/**
	 * digitProduct plus carry, at most 9 * 9 + 8 = 89, so always one or two digits.
	 */
	private String		interProdText;

	// Current column indices -- LHS, RHS and product
	private int			lhsColumnIndex 			= 	0;
	/**
	 * Starts at lastRhsColumn; lastRhsColumn - rhsColumnIndex is the partial-product row being
	 * built.
	 */
	private int			rhsColumnIndex 			= 	0;
	/**
	 * Product-row column being summed; runs from lastProductColumn down to 1.
	 */
	private int			sumColumnIndex			= 	0;

	// Row Ids of 6 partial products, being processed one row at a time, starting with the right-most
	// Digit.
	private int[]		rowIdsOfPartialProducts	=	{
			R.id.interProdRowId0,
			R.id.interProdRowId1,
			R.id.interProdRowId2,
			R.id.interProdRowId3,
			R.id.interProdRowId4,
			R.id.interProdRowId5
	};

	//
	// Rows and columns

	// Row for carry and also the plus sign
	private TableRow	carryRow 			= null;

	// First text row, contains operand1, operand2
	private TableRow	operandRow			= null;

	// Table containing the next 6 interproduct rows
	private TableRow[]	partialProductRows	= null;

	// Final product row
	private TableRow	productRow 			= null;

	//
	// Additional layout for digit x digit multiplication. They are built using smaller text fields
	//
	private TableLayout	digitLayout = null;
	private TableRow operandsRow = null;
	private TableRow	digitProductRow = null;
	private TableRow	digitCarryRow = null;
	private TableRow	sumRow = null;

	// Product of the left multiplicand -- a one digit number -- with a digit from the right
	// multiplicand
	private int		digitProduct = 0;

	//
	// Animation stages; each handler message carries the ordinal of the stage to handle next.
	//
	private static enum eAnimationStage {
		StartOfAnimation,
		AnimateMultSignBlink,
		AnimateOperand2Blink,
		AnimateDigitMultiplication,
		EndOfDigitMultplication,
		AnimateProductCarryAddition,
		AnimateInterProdUpdate,
		AnimateProdCarryUpdate,
		EndOfProdCarryUpdate,
		AnimateInterProdColSumUpdate,
		AnimateInterProdColUnmarking,
		AnimateMultNextRhsDigit,
		Done
	};

	// Current animation stage. This must be updated before sending an event!
	private eAnimationStage 	animationStage = null;
	/**
	 * True while partial products are built in the small digit layout; false during the column
	 * sums.
	 */
	private boolean				showingDigitLayout	=	true;
	private boolean				processingCarryColumn	=	false;

	//
	// Classes
	//
	public class AnimationHandler extends Handler {
		/**
		 * The handler's stage is taken from the message's ordinal, so reordering eAnimationStage
		 * changes which case each queued message reaches. Log texts name the stage that just
		 * ended.
		 */
		@Override public void handleMessage(Message inputMessage) {
			try {
				eAnimationStage	messageId;

				messageId = eAnimationStage.values()[inputMessage.what];
				switch (messageId) {
					case StartOfAnimation:
						EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "Started Animation");
						beginAnimation();
						break;

					case AnimateMultSignBlink:
						EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Operand1 Blink");
						animateMultSignBlink();
						break;

					case AnimateOperand2Blink:
						EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Mult-Sign Blink");
						animateOperand2Blink();
						break;

					case AnimateDigitMultiplication:
						EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Operand2 Blink");
						animateDigitMultiplication();
						break;

					case EndOfDigitMultplication:
						EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Digit Multiplication");
						clearBlinkingOperands();
						animateCarryAddition();
						break;

					case AnimateProductCarryAddition:
						EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Product carry Blink");
						animateProductSum();
						break;

					case AnimateInterProdUpdate:
						EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Carry Addition");
						animateInterProdUpdate();
						break;

					case AnimateProdCarryUpdate:
						//
						// What this means is that the digit multiplication is over.
						//
						EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of interProd update");
						// A two-digit result means a carry out of this column.
						if (interProdText.length() > 1) {
							// On the leftmost left-operand digit there is no next digit to take
							// the carry, so it gets its own extra column. For example, 95 x 3
							// gives 28 here and the partial product becomes 285.
							if (lhsColumnIndex == firstLhsColumn) {
								// We need to process the carry column.
								processingCarryColumn = true;
								runNextStep();
								break;
							}
							else {
								animateDigitMultCarryUpdate();
								break;
							}
						}
						else {
							// No carry out, so the next digit starts with carry 0.
							carry = 0;
						}
						// We fall through to the next stage
						//$FALL-THROUGH$

					case EndOfProdCarryUpdate:
						EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Digit multiplication Carry Update");
						clearBlinkingOperands();
						clearAnimationRows();
						// Move one digit left in the left operand.
						lhsColumnIndex--;
						if (lhsColumnIndex >= firstLhsColumn) {
							runNextStep();
						}
						else {
							// Left operand finished; move to the next right-operand digit, which
							// also means the next partial-product row.
							rhsColumnIndex--;
							if (rhsColumnIndex >= firstRhsColumn) {
								lhsColumnIndex = lastProductColumn;
								resetRowAndContinue();
							}
							else {
								 if (rightOperandLength > 1) {
									// Reset everything to the left
									sumColumnIndex = lastProductColumn;
									startNextOperandRow();
								 }
								 else {
									 // With a one-digit right operand the only partial-product row
									 // is already the product row.
									 onAnimationDone();
								 }
							}
						}
						break;

					case AnimateInterProdColSumUpdate:
						EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Column marking for addition");
						sumColumnDigits();
						break;

					case AnimateInterProdColUnmarking:
						EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of sum update in final product");
						animateMultNextRhsDigit();
						break;

					case AnimateMultNextRhsDigit:
						sumColumnIndex--;
						// Column 0 holds the row title, so summing stops after column 1.
						if (sumColumnIndex >= 1) {
							runNextStep();
						}
						else {
							onAnimationDone();
						}

					// AnimateMultNextRhsDigit has no break and ends here.
					default:
						break;
				}
				super.handleMessage(inputMessage);
			}
			catch (Exception e) {
				// Only logged; no further stage is scheduled from here.
				EzMathGameDebugUnit.logWithException(DEBUG_OPTION, "AnimationEventHandler::handleMessage",
						"Message=" + inputMessage.what + " " + e.getMessage(), e);
			}
		}
	}

	//
    // Setup rows
    //
	private void setupSeparatorRow(TableRow row, int firstColumn, int lastColumn) {
		addRowCells(row, columnCount, Color.WHITE, 0, ScreenLayoutConfig.separatorHeight, false, false);
		highlightCells(row, firstColumn, lastColumn);
	}


    //
    // Build layout for mult table
    //
	private void buildLayout() {
		TableRow	separatorRow;

		//
		// Calculate reasonable text and logo size
		//
		if (columnCount <= 16) {
			// Wider tables get smaller cells.
			applyViewSize(eViewSize.large);
		}
		else if (columnCount <= 20) {
			applyViewSize(eViewSize.medium);
		}
		else {
			applyViewSize(eViewSize.small);
		}

		//
		// Get the parent layout from the layout inherited from the base class
		//
		LinearLayout	parentLayout;

		parentLayout	=	(LinearLayout) findViewById(R.id.mathOpTableParentLayoutId);

		//
		// Inflate the multiplication layout
		//
		View inflatedLayout;

		inflatedLayout = View.inflate(this, R.layout.math_animation_mult_layout, null);
		parentLayout.addView(inflatedLayout);

		//
		// Now, the algorithm to build each part is different -- we have a carry row with
		// the operands, the inter-products and the final product
		//
		// Carry row is quite straight forward
		//
		operandTable	=	(TableLayout) parentLayout.findViewById(R.id.multTableId);
		carryRow		=	(TableRow) operandTable.findViewById(R.id.carryRowId);
		setupCarryRow();

		operandRow = (TableRow) operandTable.findViewById(R.id.operandRowId);
		setupOperandRow();
		separatorRow = (TableRow) operandTable.findViewById(R.id.topSepLineRowId);
		setupSeparatorRow(separatorRow, firstLhsColumn, lastRhsColumn);

		partialProductRows	= new TableRow[6];
		for (int i = 0; i < 6; i++) {
			partialProductRows[i]	=	(TableRow) operandTable.findViewById(rowIdsOfPartialProducts[i]);
			// Only one row per right-operand digit is used; the rest are hidden.
			if (i < rightOperandLength) {
				addRowCells(partialProductRows[i], columnCount, Color.MAGENTA, 0, -1, true, true);
			}
			else {
				partialProductRows[i].setVisibility(View.GONE);
			}
		}
		separatorRow	=	(TableRow) operandTable.findViewById(R.id.bottomSepLineRowId);
		productRow	=	(TableRow) operandTable.findViewById(R.id.productRowId);
		// A single partial product is the answer itself, so its row is cleared and restyled as the
		// product row, and the separate product row and its separator are hidden.
		if (rightOperandLength == 1) {
			separatorRow.setVisibility(View.GONE);
			productRow.setVisibility(View.GONE);

			// Remove all cells from partial product row containing the final product
			partialProductRows[0].removeAllViews();

			// And set it to the product row
			productRow	=	partialProductRows[0];
		}
		else {
			setupSeparatorRow(separatorRow, 1, lastProductColumn);
		}

		// The product row spans columns 1 to lastProductColumn.
		addRowCells(productRow, columnCount, Color.BLUE, R.string.multProdRowTitleId, -1, true, true);

		// Help in translating views
		initTranslateView();
		setupDigitLayout();
	}


	//
    // Set/unset Digit background
    //
	private void setDigitBackground(int resId) {
		// Marks column sumColumnIndex in every partial-product row, plus the carry cell when a
		// carry is pending.
		for (int i = 0; i < rightOperandLength; i++) {
			TextView	cell;

			cell	=	(TextView) partialProductRows[i].getChildAt(sumColumnIndex);
			cell.setBackgroundResource(resId);
		}
		if (carry != 0) {
			carryRow.getChildAt(sumColumnIndex).setBackgroundResource(resId);
		}
		View view = carryRow.getChildAt(multSignColumn);
		animateView(view, false);
	}


	//
	// Parse operands and set them in our class
	//
	private boolean parseOperands(String[] stringArray) {
		String[]	operands;
		long		answer;
		int			operandLength;
		boolean		result = false;

		try {
			operands = processOperands(stringArray, 2);
			leftOperand		=	operands[0];
			rightOperand	=	operands[1];

			operandLength = leftOperand.length();
			if (operandLength < rightOperand.length()) operandLength = rightOperand.length();

			// More than six digits would need more partial-product rows than the layout has. Six
			// digits also keep the product below 10^12 for the long, and leftOperand * 9 within an
			// int in checkAnswer.
			if (operandLength > 6) {
				throw new IllegalArgumentException("Operand length = " + operandLength);
			}

			leftOperandLength	=	leftOperand.length();
			rightOperandLength	=	rightOperand.length();
			answer				= Long.valueOf(leftOperand) * Long.valueOf(rightOperand);
			// For 123 x 45 = 5535: max(4, 3) + 2 + 2 = 8 columns. The right operand goes in
			// columns 6-7, the sign in 5, and the left operand in 2-4. The product uses columns
			// 1-4.
			columnCount			= Math.max(String.valueOf(answer).length(), leftOperandLength);
			columnCount			= columnCount + rightOperandLength + 2;
			lastRhsColumn		= columnCount - 1;
			firstRhsColumn		= lastRhsColumn - (rightOperandLength - 1);
			multSignColumn		= firstRhsColumn - 1;
			lastProductColumn	= multSignColumn - 1;
			firstLhsColumn		= lastProductColumn - (leftOperandLength - 1);
			result = true;
		}
		catch (Exception e) {
			EzMathGameDebugUnit.logWithException(DEBUG_OPTION, "processOperands", e.getMessage(), e);
		}

		return(result);
	}


	// Set/unset product digit background
	private void setProductHighlight(boolean enabled) {
		TextView	view;

		// Input is accepted only while the expected cell is boxed.
		inputEnabled = enabled;
		view = showingDigitLayout ? getCurrentInterProdCell() : getProductCell();

		view.setBackgroundResource(enabled ? boxDrawableId : 0);
	}


	//
	// Starts the next animation of next row
	//
	private void runNextStep() {
		// When evaluateInputs is set, the step pauses on a boxed cell waiting for an answer. Otherwise
		// it continues at once through showNextProblem.
		if (evaluateInputs) {
			wrongAnswerCount = 0;
			setProductHighlight(true);
			updateVisibility(true);
		}
		else {
			showNextProblem();
		}
	}


	//
	// Set the row and carry index, then start the next row
	//
	private void beginAnimation() {
		carry		= 	0;
		// Start with the rightmost digits of both operands.
		lhsColumnIndex = lastProductColumn;
		rhsColumnIndex = lastRhsColumn;

		runNextStep();
	}

	private void startNextOperandRow() {
		digitLayout.setVisibility(View.INVISIBLE);
		showingDigitLayout = false;
		resetRowAndContinue();
	}

	private void resetRowAndContinue() {
		resetInterProdRow();
		runNextStep();
	}

	private void animateDigitMultiplication() {
		// Multiply the digits and update the sum
		int op1Digit = getCellValue(1, rhsColumnIndex);
		int op2Digit = getCellValue(1, lhsColumnIndex);
		digitProduct = op1Digit * op2Digit;

		EzMathGameDebugUnit.log(DEBUG_OPTION, "animateDigitMultiplication", "Starting Digit Mult Animation : op1="
		+ op1Digit + ", op2=" + op2Digit + ", DigitProd="+ digitProduct);

		animationStage = eAnimationStage.EndOfDigitMultplication;
		showSplitText(digitProductRow, String.valueOf(digitProduct), 1);
	}


	private void animateInterProdUpdate() {
		EzMathGameDebugUnit.log(DEBUG_OPTION, "animateInterProdUpdate", "InterProd Digit translate Animation");
		animationStage = eAnimationStage.AnimateProdCarryUpdate;

		// Translate it and then proceed to the next stage
		TextView srcView = getCurrentInterProdCell();
		// Sum-row cell 1 receives the ones digit, and cell 0 the carry.
		TextView view = (TextView) sumRow.getChildAt(1);
		translateView(srcView, view, false);

		// Set-color for final check of the number
		if (evaluateInputs) {
			srcView.setTextColor(isFinished ? Color.GREEN : Color.RED);
		}

		if (carry > 0) {
			getCellViewWithBackground(0, lhsColumnIndex, barDrawableId);
		}
	}


	/**
	 * Mark for sum up the partial products in a column
	 */
	private void animateInterProdColSum() {
		animationStage = eAnimationStage.AnimateInterProdColSumUpdate;
		if (fastAnimation) {
			setDigitBackground(boxDrawableId);
		}
		sendDelayedMessage(animationStage.ordinal());
	}


	// Sum up all partial products
	private void sumColumnDigits() {
		int colSum = 0;
		for (int row = 0; row < rightOperandLength; row++) {
			TextView	view;
			String		text;

			view = (TextView) (partialProductRows[row]).getChildAt(sumColumnIndex);
			text = String.valueOf(view.getText());
			if (text != null && (!text.isEmpty())) {
				colSum += Integer.valueOf(text);
			}
		}

		// Update the current carry list
		colSum += carry;
		// At most six digits of 9 plus a carry of 5 gives 59, so colSum has at most two digits and
		// the carry at most 5.
		carry = colSum / 10;

		String sumStr = String.valueOf(colSum);

		animationStage = eAnimationStage.AnimateInterProdColUnmarking;
		TextView view = (TextView) (productRow.getChildAt(sumColumnIndex));

		// Set color for final check of the number
		if (evaluateInputs) {
			view.setTextColor(isFinished ? Color.GREEN : Color.RED);
		}

		// Set the text after checking for carries
		if (carry == 0) {
			// No carry means colSum is a single digit.
			showText(view, sumStr, true);
		}
		else {
			// Two digits: keep the ones digit and put the tens into the carry cell one column
			// left. For example, 8 + 5 + 1 = 14 shows 4 and carries 1.
			String newStr = sumStr.substring(1, 2);
			showText(view, newStr, true);
			view = (TextView) carryRow.getChildAt(sumColumnIndex - 1);
			showText(view, String.valueOf(carry), false);
		}
	}


	private void animateMultNextRhsDigit() {
		animationStage = eAnimationStage.AnimateMultNextRhsDigit;
		setDigitBackground(0);
		// Keeps a pending carry cell marked after the column marks are cleared.
		if (parseCellValue(carryRow, sumColumnIndex) > 0) {
			getCellViewWithBackground(0, sumColumnIndex, barDrawableId);
		}
		sendDelayedMessage(animationStage.ordinal());
	}


	private void animateMultSignBlink() {
		EzMathGameDebugUnit.log(DEBUG_OPTION, "animateMultSignBlink", "Starting Mult Sign Animation");
		animationStage = eAnimationStage.AnimateOperand2Blink;
		TextView view = (TextView) getCellView(1, multSignColumn);
		animateView(view, false);
		// operandsRow cells: 3 holds the left-operand digit, 2 the sign, 1 the right-operand
		// digit.
		TextView dest = (TextView) operandsRow.getChildAt(2);
		translateView(dest, view, false);
	}


	private void animateOperand1Blink() {
		EzMathGameDebugUnit.log(DEBUG_OPTION, "animateOperand1Blink", "Starting Operand1 Blink Animation");
		TextView view = (TextView) getCellView(1, rhsColumnIndex);
		animateCell(1, rhsColumnIndex, false);
		animationStage = eAnimationStage.AnimateMultSignBlink;

		TextView dest = (TextView)  operandsRow.getChildAt(3);
		translateView(dest, view, false);
	}


	private void animateOperand2Blink() {
		EzMathGameDebugUnit.log(DEBUG_OPTION, "animateOperand2Blink", "Starting Operand2 Blink Animation");
		TextView view = (TextView) getCellView(1, lhsColumnIndex);
		animateCell(1, lhsColumnIndex, false);
		animationStage = eAnimationStage.AnimateDigitMultiplication;

		TextView dest = (TextView) operandsRow.getChildAt(1);
		translateView(dest, view, false);
	}

	private void animateProductSum() {
		int totalCarry = carry;
		// Carry from the previous digit is added to the new digit product.
		interProdText = String.valueOf(digitProduct + totalCarry);

		animationStage = eAnimationStage.AnimateInterProdUpdate;
		showSplitText(sumRow, interProdText, 1);
	}


	private void animateDigitMultCarryUpdate() {
		EzMathGameDebugUnit.log(DEBUG_OPTION, "animateDigitMultCarryUpdate", "Prod-carry translate Animation");
		TextView view = (TextView) carryRow.getChildAt(lhsColumnIndex - 1);

		if (processingCarryColumn) {
			// This is the last column, so long as the final product is not too large, the value just goes
			// in directly into the product row. We can just try and finish both tasks altogether.
			//
			int offset = lastRhsColumn - rhsColumnIndex;
			int productColumnId;

			productColumnId = lhsColumnIndex - offset - 1;
			view = (TextView) getCellView(offset + 3, productColumnId);
			// Set-color for final check of the number
			if (evaluateInputs) {
				view.setTextColor(isFinished ? Color.GREEN : Color.RED);
			}

			processingCarryColumn = false;
		}

		animationStage = eAnimationStage.EndOfProdCarryUpdate;

		// Progress the animation to the next stage
		TextView destView = (TextView) sumRow.getChildAt(0);
		translateView(view, destView, false);

		// The tens digit becomes the carry for the next digit. For example, 59 gives carry 5.
		carry	=	Integer.valueOf(interProdText.substring(0,1));
	}


	private void animateCarryAddition() {
		animationStage = eAnimationStage.AnimateProductCarryAddition;

		TextView dest = (TextView) digitCarryRow.getChildAt(1);
		TextView sourceView = (TextView) carryRow.getChildAt(lhsColumnIndex);
		translateView(dest, sourceView, false);

		View view = setCellTextInRow(digitCarryRow, 0, "+");
		animateView(view, false);
	}


	private void clearBlinkingOperands() {
		getCellView(1, rhsColumnIndex);
		getCellView(1, lhsColumnIndex);
	}


	/**
	 * Clears the carry row cells and resets the carry.
	 */
	private void resetInterProdRow() {
		// Column 0 is the title cell and is left untouched.
		for (int col = 1; col <= lastProductColumn; col++) {
			TextView	view;

			view = (TextView) carryRow.getChildAt(col);
			view.setText("");
			view.setBackgroundResource(0);
		}
		// Each new partial-product row starts with carry 0.
		carry = 0;
	}


	private void clearAnimationRows() {
		clearRow(operandsRow);
		clearRow(digitProductRow);
		clearRow(digitCarryRow);
		clearRow(sumRow);
	}


	//
	// Get current inter-product cell
	//
	private TextView getCurrentInterProdCell() {
		// Row k is shifted k columns left. For 123 x 45, the second row (base 1) puts the product
		// of the left operand's last digit in column 3 instead of 4.
		int base = lastRhsColumn - rhsColumnIndex;
		int targetColumn = lhsColumnIndex - base;

		// If we're processing the carry column, we reduce the column by one
		if (processingCarryColumn) {
			targetColumn = targetColumn - 1;
		}

		TextView view = (TextView) partialProductRows[base].getChildAt(targetColumn);
		return(view);
	}

	//
	// Get final product cell
	//
	private TextView getProductCell() {
		TextView view = (TextView) productRow.getChildAt(sumColumnIndex);
		return(view);
	}

	//
    // Setup carry row
    //
	private void setupCarryRow() {
		addRowCells(carryRow, columnCount, Color.YELLOW,
				R.string.carryRowTitleId, -1, true, false);

		// Set the (hidden) plus sign in this row
		carrySignView = (TextView) carryRow.getChildAt(multSignColumn);
		carrySignView.setText("+");
		carrySignView.setBackgroundResource(circleDrawableId );
		carrySignView.setTextColor(TextColorConfig.carrySignColor);
		carrySignView.setVisibility(View.INVISIBLE);
	}


	//
    // Setup the operand row
    //
	private void setupOperandRow() {
		TextView multView;

		addRowCells(operandRow, columnCount, Color.WHITE, 0, -1, true, false);
		fillRowText(operandRow, firstLhsColumn, lastProductColumn, leftOperand);

		multView = (TextView) operandRow.getChildAt(multSignColumn);
		multView.setText("x");
		multView.setTextColor(TextColorConfig.multSignColor);
		fillRowText(operandRow, firstRhsColumn, lastRhsColumn, rightOperand);
	}


	//
    // Setup the digit multiplication layout
    //
	private void setupDigitLayout() {
		RelativeLayout		screenLayout;

		screenLayout = (RelativeLayout) findViewById(R.id.screenLayoutId);

		try {
			// Removes the previous problem's digit layout so they do not stack.
			if (digitLayout != null) {
				screenLayout.removeView(digitLayout);
			}
		}
		catch (Exception e) {
			// Do nothing
		}

		digitLayout = (TableLayout) View.inflate(this, R.layout.math_animation_mult_digit_layout, null);

		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(ScreenLayoutConfig.digitLayoutWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		digitLayout.setLayoutParams(params);

		screenLayout.addView(digitLayout);

		operandsRow = (TableRow) digitLayout.findViewById(R.id.operandsRowId);
		buildRowCells(operandsRow, 4, Color.WHITE, 0, -1, false, false, false);

		setupSeparatorRow((TableRow) digitLayout.findViewById(R.id.topSepLineRowId), 0, 3);
		digitProductRow = (TableRow) digitLayout.findViewById(R.id.productRowId);
		buildRowCells(digitProductRow, 3, Color.WHITE, 0, -1, false, false, false);

		digitCarryRow = (TableRow) digitLayout.findViewById(R.id.carryRowId);
		buildRowCells(digitCarryRow, 4, Color.WHITE, 0, -1, false, false, false);

		setupSeparatorRow((TableRow) digitLayout.findViewById(R.id.bottomSepLineRowId), 0, 3);
		sumRow = (TableRow) digitLayout.findViewById(R.id.sumRowId);
		buildRowCells(sumRow, 4, Color.WHITE, 0, -1, false, false, false);
	}


	//
    // Start a new problem
    //
	@Override
	protected void startProblem(String[] operands) {
		showingDigitLayout = true;
		processingCarryColumn = false;

	    // Set the operands
		if (operands == null) {
		    operands = generateOperands();
		}

		if( parseOperands(operands)) {
			// Build the layout
			buildLayout();

			if (evaluateInputs) {
				updateVisibility(true);
			}

			// Start time for user action logging
			EzGamesUserActionLogs.logUserAction(EzGamesUserActionLogs.eUserActionType.EzMathGameMult,
					EzGamesUserActionLogs.eUserActionState.Start, operands);

			// Reset handler state
			animationStage = eAnimationStage.StartOfAnimation;
			// The first stage runs from the handler, after the layout is built.
			sendDelayedMessage(animationStage.ordinal());
		}
		else {
			EzMathGameDebugUnit.logWithForce(DEBUG_OPTION, "startNewProblem", "Operand error detected " +
					" - opLeft = " + leftOperand + " opRight= " + rightOperand, true);
			finishGame(false);
		}
	}


	//
    // End of animation: reset the carry row and hide the helper views
    //
	@Override
	protected void onAnimationDone() {
		super.onAnimationDone();
		// Clears carries left from the column sums.
		resetInterProdRow();
		carrySignView.setVisibility(View.INVISIBLE);
		digitLayout.setVisibility(View.INVISIBLE);
		animationStage = eAnimationStage.Done;
		EzGamesUserActionLogs.logUserAction(EzGamesUserActionLogs.eUserActionType.EzMathGameMult,
				EzGamesUserActionLogs.eUserActionState.End, null);
	}


	@Override
	String getAnimationStage() {	return(animationStage.name());  }
	@Override
	int getAnimationState() { 		return(animationStage.ordinal());	}


	//
	// onCreate()
	//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setupScreen(R.drawable.multiplication,
					R.string.mathsAnimMultActivityTitle);
			handler = new AnimationHandler();
			startFirstProblem();
		}
		catch (Exception e) {
			EzMathGameDebugUnit.logWithException(DEBUG_OPTION, "onCreate", e.getMessage(), e);
			finish();
		}
	}
	@Override
	protected boolean checkAnswer(int answer) {
		boolean		correctResponse;
		int 		correctAnswer;

		// Handle the case of carry column. This is the column to the left of the LHS digit.
		// In digit-layout, our lhsColumnIndex has moved ahead!
		//
		if (showingDigitLayout) {
			int 	rhsDigit;
			String	rhsOperand;
			int		leftColOffset;

			// Partial-product row currently being built.
			leftColOffset = lastRhsColumn - rhsColumnIndex;
			rhsOperand = rightOperand;
			// Past the right operand's digits: -1 is expected, which is never a digit.
			if (leftColOffset >= rhsOperand.length()) {
				correctAnswer = -1;
			}
			else {
				rhsDigit = Integer.valueOf(digitAt(rhsOperand, leftColOffset));
				// A zero digit gives a partial product of all zeros.
				if (rhsDigit == 0) {
					correctAnswer = 0;
				}
				else {
					String interProductStr;
					int targetIndex;

					interProductStr = String.valueOf(Integer.valueOf(leftOperand) * rhsDigit);
					// 0 at the rightmost left-operand digit, growing leftward.
					targetIndex =  lastProductColumn - lhsColumnIndex;
					if (processingCarryColumn) {
						// The carry column takes the highest index of the partial-product string.
						targetIndex = interProductStr.length() - 1;
					}

					correctAnswer = Integer.valueOf(digitAt(interProductStr, targetIndex));
				}
			}
		}
		else {
			int		productColumnId;

			// 0 for the rightmost product column, since sumColumnIndex starts at lastProductColumn.
			productColumnId = lastProductColumn - sumColumnIndex;
			correctAnswer = Integer.valueOf(digitAt(String.valueOf(Long.valueOf(leftOperand)
					* Long.valueOf(rightOperand)), productColumnId));
		}
		correctResponse = (correctAnswer == answer);

		return(correctResponse);
	}

	//
	// Update visibility of rows
	//
	protected void updateVisibility(boolean collapse) {
		int visibility;

		// Helper rows are shown only during fast animation and when not collapsing.
		visibility = ((fastAnimation && !collapse) ? View.VISIBLE : View.INVISIBLE);
		carryRow.setVisibility(visibility);

		if (showingDigitLayout) {
			digitLayout.setVisibility(visibility);
		}
		else {
			digitLayout.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	protected EzGamesUtils.eEzGamesType getGameType() {
		return(EzGamesUtils.eEzGamesType.multiplication);
	}


	@Override
	protected void showNextProblem() {
		// Remove the highlight, update visibility and continue with the next animation step
		setProductHighlight(false);
		updateVisibility(false);

		// A pending carry column is handled before the next digit pair, and digit pairs before the
		// column sums.
		if (processingCarryColumn) {
			animateDigitMultCarryUpdate();
		}
		else if (showingDigitLayout) {
			animateOperand1Blink();
		}
		else {
			animateInterProdColSum();
		}
	}
}
