package com.taldetia.ezmathgame;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.ezgamesframework.utils.EzGamesUserActionLogs;
import com.taldetia.ezmathgame.utils.EzMathGameDebugUnit;
import com.taldetia.ezmathgame.utils.ScreenLayoutConfig;
import com.taldetia.ezmathgame.utils.UiSizeConfig;

public class MathSubAnimationActivity extends MathAnimationBaseActivity {

	public static final EzMathGameDebugUnit.eDebugOptionInClass debugOption = EzMathGameDebugUnit.eDebugOptionInClass.MathSubAnimationActivity;
	private String operand0, operand1;
	private int operandLength = 0;
	private int rightmostColumn, diffColumn, currentColumn = 0;
	private TableRow borrowRow = null, operand0Row = null, operand1Row = null, separatorRow = null, diffRow = null;
	/**
	 * Holds the step to run after the animation started last. Each step sets it before starting
	 * its animation, and getAnimationState returns its ordinal.
	 */
	private eAnimationStage animationStage = null;
	private int borrowColumn = 0, borrowMoveColumn = 0;
	/**
	 * Row index read as the top digit of the current column: 0 for the borrow row, 2 for the
	 * operand row.
	 */
	private int topDigitRow = 2;
	private String borrowDigits = null, nextDigits = null;

	// Steps used to animate the resultant text data
	private enum eAnimationStage {
		StartOfAnimation,
		
		// Animation steps during each column subtraction
		AnimateMinusSignBlink,
		AnimateOperand2Blink,
		AnimateSubtraction,
		AnimateSearchForBorrow,
		
		// Animation steps to move the borrow to the right column
		AnimateMoveBorrowForward,	// Substep for the below step
		AnimateUpdateOp0DigitValue,
		ProcessEndOfMoveBorrowInColumn,
		
		// Animation steps to continue the subtraction of the column after
		// the borrowed column has been reached
		AnimateSubtractionAfterBorrow,
		
		// Start the animation for the next column of digits
		AnimateNextColumnSubtraction,
		Done,
		Error;
	}

	// Handler to receive events (that we post from the animation steps) to drive the animation
	public class AnimationEventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Stays set if processing the message throws, so the game is finished then too
			boolean bErrorExit = true;
			try {
				boolean bError = false;

				// Process the current animation state
				eAnimationStage nextState = eAnimationStage.values()[msg.what];
				switch (nextState) {
				
				case StartOfAnimation:
					EzMathGameDebugUnit.log( debugOption, "handleMessage", "Started Animation" );
					initColumnStart();
					break;
					
				case AnimateMinusSignBlink:
					EzMathGameDebugUnit.log( debugOption, "handleMessage", "End Of Operand1 Blink" );
					startMinusSignBlink();
					break;
					
				case AnimateOperand2Blink:
					EzMathGameDebugUnit.log( debugOption, "handleMessage", "End Of Minus Blink" );
					startOperand2Blink();
					break;

				case AnimateSubtraction:
					EzMathGameDebugUnit.log( debugOption, "handleMessage", "End Of Operand2 Blink" );
					subtractColumn();
					break;

				case AnimateSearchForBorrow:
					EzMathGameDebugUnit.log(debugOption, "handleMessage", "Search For Borrow continuing");
					searchForBorrow();
					break;

				case AnimateMoveBorrowForward:
					EzMathGameDebugUnit.log(debugOption, "handleMessage", "Moving Borrow Forward");
					animateMoveBorrowForward();
					break;

				case AnimateUpdateOp0DigitValue:
					EzMathGameDebugUnit.log(debugOption, "handleMessage", "Updating Op0 digit value");
					animateOp0DigitUpdate();
					break;
					
				case ProcessEndOfMoveBorrowInColumn:
					EzMathGameDebugUnit.log(debugOption, "handleMessage", "End of moving borrow by one column");
					advanceBorrowColumn();
					break;

				case AnimateSubtractionAfterBorrow:
					EzMathGameDebugUnit.log( debugOption, "handleMessage", "End of Forwarding Borrow" );
					// After the borrow the column is compared again from the minus blink onward.
					// resetOperand1Blink sets topDigitRow to 0, so the borrowed value in the borrow
					// row is used.
					animationStage = eAnimationStage.AnimateMinusSignBlink;
					resetOperand1Blink();
					break;

				case AnimateNextColumnSubtraction:
					EzMathGameDebugUnit.log( debugOption, "handleMessage", "End of Digit subtraction" );
					// Done with this column - move to the next one right to left in the operands
					currentColumn--;
					// Column 2 holds the leftmost digit, so moving below it ends the problem.
					if( currentColumn >= 2 )
						resumeColumnAnimation();
					else
						onAnimationDone();
					
					break;

				case Error:
					EzMathGameDebugUnit.log( debugOption, "onCreate::handleMessage", "Message=" + msg.what + " : Error encountered" );
					bError = true;
					break;

				default:
					break;
				}

				// Process the (the last) event posted
				super.handleMessage(msg);
				// After normal processing, only the Error stage leaves bErrorExit set.
				bErrorExit = bError;
				
			} catch (Exception excp) {
				EzMathGameDebugUnit.logWithException(debugOption, "AnimationEventHandler::handleMessage", "Message=" + msg.what + " " + excp.getMessage(), excp);
			}

			if (bErrorExit) {
				EzMathGameDebugUnit.log( debugOption, "onCreate::handleMessage", " op0 = " + operand0 + " op1 = " + operand1 +
						" Points in this prob = " + pendingBonus + " Total points = " + (score == null ? 0 : (score).m_nGameScore));

				// Finish the Animation activity 
				finishGame(false);
			}
		}
	}
	
	private void startMinusSignBlink() {
		EzMathGameDebugUnit.log(debugOption, "animateMinusSignBlink", "Starting Minus Sign Animation");
		animationStage = eAnimationStage.AnimateOperand2Blink;

		// Animate the minus sign
		animateView(getCellAt(3, 1), true);
	}

	private void animateOp0DigitUpdate() {
		TextView view0 = (TextView) getCellAt(0, borrowMoveColumn);
		TextView view2 = (TextView)getCellAt(2, borrowMoveColumn);
		String newText0 = "0", newText2 = "10";
		
		// The lending column shows its digit reduced by the borrow
		if(borrowMoveColumn == borrowColumn) {
			newText2 = newText0 = borrowDigits;
		}
		
		// Determine the type of animation required
		if(borrowMoveColumn == borrowColumn) {
			animationStage = eAnimationStage.ProcessEndOfMoveBorrowInColumn;
		} else {
			// Move the borrow forward by one digit
			animationStage = eAnimationStage.AnimateMoveBorrowForward;
		}
		translateText(view0, view2, newText0, newText2);
	}

	private void animateMoveBorrowForward() {
		String text1 = "1", text2 = "10";

		TextView view1 = (TextView) getCellAt(0, borrowMoveColumn + 1);
		TextView view2 = (TextView)getCellAt((borrowMoveColumn == borrowColumn ? 2 : 0), borrowMoveColumn);
		
		// Decide to move the next borrow to the next digit
		if((borrowMoveColumn + 1) == currentColumn) {
			// Prefix the borrowed 1 to the digits already in the current column
			nextDigits = String.valueOf(view1.getText());
			if((nextDigits != null) && !(nextDigits.isEmpty())) {
				text2 = "1" + nextDigits;
			}
		}
		
		// Determine the type of animation required
		if(borrowMoveColumn == borrowColumn) {
			// Add 1 to the next digit
			animationStage = eAnimationStage.AnimateUpdateOp0DigitValue;
		} else {
			// Add part of (or whole of 10) to the current digit
			animationStage = eAnimationStage.ProcessEndOfMoveBorrowInColumn;
		}
		translateText(view1, view2, text1, text2);
	}

	private void startOperand1Blink() {
		EzMathGameDebugUnit.log(debugOption, "animateOperand1Blink", "Starting Operand1 Blink Animation");
		// Columns right of the lender already carry borrow-row text, so they read row 0. The
		// lender column reads row 0 only once its reduced digit has been written there.
		if(currentColumn > borrowColumn) {
			topDigitRow = 0;
		} else {
			String op0Coltext = String.valueOf(((TextView)borrowRow.getChildAt(currentColumn)).getText());
			if((op0Coltext == null) || op0Coltext.isEmpty()) {
				topDigitRow = 2;
			} else {
				topDigitRow = 0;
			}
		}
		animationStage = eAnimationStage.AnimateMinusSignBlink;
		animateCell(topDigitRow, currentColumn, true);
	}
	
	private void resetOperand1Blink() {
		// Blinks the borrow-row cell and makes the borrow row the top value for the repeated
		// subtraction.
		animateCell(0, currentColumn, true );
		topDigitRow = 0;
	}
	
	private void startOperand2Blink() {
		EzMathGameDebugUnit.log(debugOption, "animateOperand2Blink", "Starting Operand2 Blink Animation");
		
		// Animate Operand 2 
		animationStage = eAnimationStage.AnimateSubtraction;
		animateCell(3, currentColumn, true );
	}
	
	private void searchForBorrow() {
		// Move back one more column for borrow
		borrowColumn--;
		
		// Column 1 lies left of the leftmost digit. Reaching it means no nonzero digit was found
		// to lend, so the problem ends through the Error stage.
		if(borrowColumn == 1) {
			app.showToastById(R.string.ezGameErrorStrId, true);

			sendDelayedMessage(eAnimationStage.Error.ordinal());
			animationStage = eAnimationStage.Error;
		} else {
			TextView digitView = (TextView)operand0Row.getChildAt(borrowColumn);
			
			String digits = String.valueOf(digitView.getText());
			
			// If the digit is non zero, borrow 1 from it, else continue to search
			if((digits == null) || digits.isEmpty() || digits.equals("0")) {
				if(fastAnimation) {
					// Mark the (unusable) source digit with cross
					getCellViewWithBackground(2, borrowColumn, barDrawableId);
				}

				// Continue to search to the left for borrow
				animationStage = eAnimationStage.AnimateSearchForBorrow;
			} else {
				int digit = Integer.valueOf(digits);	// digit > 0
				
				if( ! evaluateInputs) {
					digitView.setTextColor(Color.GREEN);
				}
				
				// Borrow 1 digit from the current digit
				digits = String.valueOf(digit - 1);
				// Kept for animateOp0DigitUpdate, so a lending 5 is later shown as "4".
				borrowDigits = digits;
				
				// Decide on which column the borrow has to be moved
				borrowMoveColumn = borrowColumn;
				
				animationStage = eAnimationStage.AnimateMoveBorrowForward;
			}
			
			// Redraws the inspected digit after the colour change or bar marking.
			showText((TextView)operand0Row.getChildAt(borrowColumn), null, true);
		}
	}

	private void advanceBorrowColumn() {
		if(fastAnimation) {
			// Mark the old borrow column with cross
			getCellViewWithBackground(2, borrowMoveColumn, barDrawableId);
		} 
		
		// Fill the cells between the borrow and current column with '9'
		if(borrowMoveColumn > borrowColumn && borrowMoveColumn < currentColumn) {
			// Columns strictly between the lender and the current column become 9. In 1003 - 7 the
			// 1 drops to 0, both zeros show 9 and the 3 becomes 13.
			setCellTextInRow(borrowRow, borrowMoveColumn, "9");
		}
		
		borrowMoveColumn++;
		// Each lending step moves one column right, looping through animateOp0DigitUpdate until
		// the current column is reached.
		if(borrowMoveColumn < currentColumn) {
			animateOp0DigitUpdate();
		} else {
			animationStage = eAnimationStage.AnimateSubtractionAfterBorrow;
			
			// With no borrow-row text in the current column, the operand digit itself gets the 1
			// prefixed, so 4 becomes 14, before the subtraction resumes.
			if(nextDigits == null || nextDigits.isEmpty()) {
				TextView lastOpView0 = (TextView)getCellAt(2, borrowMoveColumn);
				TextView view0 = (TextView) getCellAt(0, borrowMoveColumn);
				String op0Text = String.valueOf(lastOpView0.getText());
				
				translateText(view0, lastOpView0, op0Text, "1" + op0Text);
			} else {
				resetOperand1Blink();
			}
		}
	}
	
	private void subtractColumn() {
		int op0 = getCellValue(topDigitRow, currentColumn), 
							op1 = getCellValue(3, currentColumn);
		String textHint;
		int backgroundId;
		
		// Check if a new borrow is required
		if(op0 >= op1) {
			animationStage = eAnimationStage.AnimateNextColumnSubtraction;
			// No borrow required, show the difference of this column
			String text = String.valueOf(op0 - op1);

			TextView view0 = (TextView)diffRow.getChildAt(currentColumn);
			showText(view0, text, true);
			
			if( evaluateInputs) {
				view0.setTextColor(isFinished ? Color.GREEN : Color.RED);
			}

			textHint = "";
			backgroundId = 0;
		} else {
			if(fastAnimation) {
				if(topDigitRow == 2) {
					// Mark the (unusable) source digit with cross
					getCellViewWithBackground(2, currentColumn, barDrawableId);
				}
			}

			textHint = op0 + " < " + op1;
			// The search starts at the current column because searchForBorrow decrements before
			// reading.
			borrowColumn = currentColumn;
			searchForBorrow();
			backgroundId = R.drawable.orange_box;
		}
		
		if(fastAnimation) {
			// Show the comparison of the column digits as the hint
			setRowCell(operand0Row, diffColumn, backgroundId, textHint, UiSizeConfig.largeTextColor, -1);
		}
		
		clearColumnHighlights();
	}

	private void clearColumnHighlights() {
		getCellView(0, currentColumn);
		getCellView(3, currentColumn);
	}

	private void resetRowStyle(TableRow row, int standardColor) {
		int numCols = row.getChildCount();
		TextView view;
		for(int colId = 0; colId < numCols; ++colId) {
			view = (TextView)row.getChildAt(colId);
			view.setBackgroundResource(0);
			view.setTextColor(standardColor);
		}
	}

	private void setupOperandRow(TableRow operandRow, String operand) {
		setupRowDefault(operandRow, Color.WHITE, 0, false);
		
		fillRowText( operandRow, 2, rightmostColumn, operand );
	}
	
	private void setupSeparatorRow(TableRow separatorRow) {
		setupRowLayout(separatorRow, Color.WHITE, 0, ScreenLayoutConfig.separatorHeight, false);
		highlightCells( separatorRow, 2, rightmostColumn);
	}
	
	private void setRowCell( TableRow row, int column, int backgroundId, String text, int textColorValue, int size ) {
		TextView view = (TextView)row.getChildAt(column);
		
		// Set background image
		if( backgroundId >= 0 )
			view.setBackgroundResource(backgroundId);

		// Set the text
		if(text != null)
			view.setText(text);
		
		// Set the text color
		if( textColorValue != -1 )
			view.setTextColor(textColorValue);
		
		// Set the font size
		if( size > 0 ) {
			view.setTextSize( TypedValue.COMPLEX_UNIT_PT, size );
		}
	}

	private void setupRowLayout(TableRow row, int textColor, int titleId, int cellHeight, boolean visible) {
		// Two cells precede the digits, column 1 holding the minus sign, and two follow them. The
		// last one, diffColumn, is widened to hold the hint text.
		addRowCells( row, operandLength + 4, textColor, titleId, cellHeight, true, visible );
		
		TextView tv = (TextView)row.getChildAt(diffColumn);
		tv.setWidth(ScreenLayoutConfig.hintColumnWidth);
		
	}

	private void setupRowDefault(TableRow row, int textColor, int titleId, boolean visible) {
		setupRowLayout(row, textColor, titleId, -1, visible); 
	}
	
	private void setupSubtractionLayout() {
		applyViewSize(eViewSize.large);

		LinearLayout parentLayout = (LinearLayout)findViewById(R.id.mathOpTableParentLayoutId);
		View subView = View.inflate(this, R.layout.math_animation_subtraction_layout, null);
		
		parentLayout.addView(subView);
				
		operandTable = (TableLayout) parentLayout.findViewById(R.id.subtractionTableId);
		
		borrowRow = (TableRow) operandTable.findViewById(R.id.modOp0ValueRowId );
        setupRowDefault(borrowRow, Color.CYAN, R.string.borrowRowTitleId, false);
		
		operand0Row = (TableRow) operandTable.findViewById(R.id.operandRowId0 );
        setupOperandRow(operand0Row, operand0);
        operand1Row = (TableRow) operandTable.findViewById(R.id.operandRowId1 );
        setupOperandRow(operand1Row, operand1);
        
        // Show the minus sign in the operand 
        setRowCell( operand1Row, 1, 0, "-", UiSizeConfig.baseTextColor, -1 );
        
        separatorRow = (TableRow) operandTable.findViewById(R.id.sepLineRowId );
        setupSeparatorRow(separatorRow);
        
        diffRow = (TableRow) operandTable.findViewById(R.id.diffRowId );
        setupRowDefault(diffRow, Color.BLUE, R.string.diffRowTitleId, true);
        
        initTranslateView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
	        super.onCreate(savedInstanceState);

			// Set the title bar with the activity specific icon & title
			setupScreen( R.drawable.subtraction, R.string.mathsAnimSubtractionActivityTitle );
			
			// Create the animation handler before starting the new problem
	    	handler = new AnimationEventHandler();
			
			startFirstProblem();
		} catch (Exception e) {
			EzMathGameDebugUnit.logWithException(debugOption, "onCreate", e.getMessage(), e);

			// Finish the whole game 
			finish();
		}
	}
	
	// Check for Subtraction result
	@Override
	protected boolean checkAnswer(int buttonNum) {
		boolean bCorrect = true;
		String result = String.valueOf(Integer.valueOf(operand0) - Integer.valueOf(operand1));
		// Counts positions from the rightmost digit column, 0 being the rightmost. Positions at or
		// past the result's length expect 0: 105 - 98 = 7 expects 0 at positions 1 and 2.
		int column = rightmostColumn - currentColumn;
		int value = column < result.length() ? Integer.valueOf(digitAt(result, column)) : 0;
		bCorrect = buttonNum == value;

		return bCorrect;
	}

	@Override
	protected EzGamesUtils.eEzGamesType getGameType() {
		return EzGamesUtils.eEzGamesType.subtraction;
	}

	private void initColumnStart() {
		// Subtraction column starts from 'rightmostColumn' column between operands
		borrowColumn = currentColumn = rightmostColumn;

		// Show the column animation frame
		resumeColumnAnimation();
	}

	private void resumeColumnAnimation() {
		// Wait for the user's answer in interactive mode
		if(evaluateInputs) {
			wrongAnswerCount = 0;
			setDiffRowActive(true);
			setBorrowRowVisible(true);
		} else {
			// Otherwise animate the column directly
			showNextProblem();
		}
	}
	
	private void setDiffRowActive(boolean bFocus) {
		inputEnabled = bFocus;
		TextView diffTv = (TextView)diffRow.getChildAt(currentColumn);
		
		diffTv.setBackgroundResource(bFocus ? boxDrawableId : 0);
		
		if ( bFocus ) {
			setOperandHighlight(true);
		}
	}

	private void setOperandHighlight(boolean clearExistingHighlights) {
		String text;
		TextView tv;
		
		// Highlight the digits of operand 0 that have a borrow entry
        for(int colId = rightmostColumn; colId >= currentColumn; --colId) {
        	tv = (TextView)operand0Row.getChildAt(colId);
        	if(clearExistingHighlights) {
        		tv.setBackgroundResource(0);
        	} else {
        		text = String.valueOf(((TextView)borrowRow.getChildAt(colId)).getText());
				if((text != null) && (text.isEmpty() == false)) {
    				tv.setBackgroundResource(barDrawableId);
            	}
        	}
        }
	}
	
	// The borrow row is shown only with fast animation when not forced hidden
	protected void setBorrowRowVisible(boolean visible) {
		int borrowVisible = fastAnimation && (visible == false) ? View.VISIBLE : View.INVISIBLE;
		
		borrowRow.setVisibility(borrowVisible);
	}

	@Override
	String getAnimationStage() {
		return animationStage.name();
	}

	@Override
	int getAnimationState() {
		return animationStage.ordinal();
	}

	private boolean processOperands(String[] operands) {
		boolean bOk = false;
		try {
			String[] allOps = processOperands( operands, 2 );
			allOps = sortOperands(allOps);
			operand0 = allOps[1];
			operand1 = allOps[0];
				
			int length = operand0.length();
			if(length < operand1.length()) {
				length = operand1.length();
			}
			
			// Operands longer than six digits are rejected. The false return makes startProblem
			// finish the game.
			if(length > 6) {
				throw new IllegalArgumentException("Operand length = " + length);
			}
			operandLength = length;
			// Digits occupy columns 2 to rightmostColumn. For length 3 that is 2 to 4, and
			// diffColumn is 6, the last of the operandLength + 4 = 7 cells per row.
			rightmostColumn = length + 2 - 1;
			diffColumn = rightmostColumn + 2;
			
			// All operands processed successfully
			bOk = true;
		} catch (Exception excp) {
			EzMathGameDebugUnit.logWithException(debugOption, "processOperands", excp.getMessage(), excp );
		}
		
		return bOk;
	}

	@Override
	protected void showNextProblem() {
		setDiffRowActive(false );
		setBorrowRowVisible(false);
		
		if( fastAnimation )
			setOperandHighlight(false);
		
		startOperand1Blink();
	}

	@Override
	protected void startProblem(String[] operands) {
        if( operands == null ) {
			operands = generateOperands();
        }

		if( processOperands(operands) ) {
			
			setupSubtractionLayout();
			if( evaluateInputs ) {
				setBorrowRowVisible(true);
			}

			// Log the user action
			EzGamesUserActionLogs.logUserAction(EzGamesUserActionLogs.eUserActionType.EzMathGameSub, EzGamesUserActionLogs.eUserActionState.Start, operands);

			// Start the animation
			sendDelayedMessage(eAnimationStage.StartOfAnimation.ordinal());
			animationStage = eAnimationStage.StartOfAnimation;
		} else {
			EzMathGameDebugUnit.logWithForce(debugOption, "startNewProblem", "Operand error detected  - op0 = " + operand0 + " op1= " + operand1, true);

			// Close this Animation activity (with error)
			finishGame(false);
		}
	}

	@Override
	protected void onAnimationDone() {
		super.onAnimationDone();
		TextView titleCell = (TextView)getCellAt(3, 0);
        // The default colour of cell (3, 0) restores operand0 row colours, undoing the green
        // lender marks along with the backgrounds.
        int standardColor = titleCell.getTextColors().getDefaultColor();
		borrowRow.setVisibility(View.INVISIBLE);
		resetRowStyle(operand0Row, standardColor );
		
		// Done animating this group
        animationStage = eAnimationStage.Done;
        
		// Log the user action
		EzGamesUserActionLogs.logUserAction(EzGamesUserActionLogs.eUserActionType.EzMathGameSub, EzGamesUserActionLogs.eUserActionState.End, null);
	}
}
