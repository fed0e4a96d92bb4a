package com.taldetia.ezmathgame;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

// Addition screen of the maths animations
public class MathAddAnimationActivity extends MathAnimationBaseActivity {
    public static final EzMathGameDebugUnit.eDebugOptionInClass DEBUG_OPTION = EzMathGameDebugUnit.eDebugOptionInClass.MathAddAnimationActivity;
    
    // Running sum of the digits added so far in the current column
    private String digitSum;

    // Column indexes in the operand table
    private int lastDigitColumn;
    private int plusSignColumn;
    private int onesSumColumn; // ones digit of the digit sum
    private int tensSumColumn; // tens digit of the digit sum

    private int operandCount = 0;
    private String[] operandValues = null;
    private int maxDigitCount = 0;

    // Row and column of the digit being added; row 0 is the carry row
    private int rowIndex = 1;
    private int columnIndex = 0;

    /**
     * One row id per operand row. addTable sizes operandTableRows to six to match this array.
     */
    private int[] operandRowIds = {
        R.id.operandRowId0,
        R.id.operandRowId1,
        R.id.operandRowId2,
        R.id.operandRowId3,
        R.id.operandRowId4,
        R.id.operandRowId5
    };
    
    // Rows in Table
    private TableRow carryTableRow = null;
    private TableRow[] operandTableRows = null;
    private TableRow separatorTableRow = null;
    private TableRow sumTableRow = null;
    
    /**
     * Holds the stage that comes next. Each stage method sets it before it starts its own
     * animation.
     */
    private eAnimationStage animationStage = null;

    /**
     * handleMessage maps msg.what back with values(), and getAnimationState sends out ordinal().
     * The order of these constants is therefore part of the message protocol, and reordering them
     * changes which step a posted message runs.
     */
    private enum eAnimationStage {
        StartOfAnimation,
        
        AnimatePlusSignBlink,
        AnimateOperand2Blink,
        AnimateDigitAddition,

        // This is after computing the values of digit by digit addition
        EndOfDigitAddition,
        
        EndOfDigitSumWait,

        AnimateColumnSumDigit1Update,
        
        AnimateNextColumnAddition,

        Done,
    }

    @Override
    protected void onAnimationDone() {
        super.onAnimationDone();
        
        animationStage = eAnimationStage.Done;
        EzGamesUserActionLogs.logUserAction(EzGamesUserActionLogs.eUserActionType.EzMathGameAdd, EzGamesUserActionLogs.eUserActionState.End, null);
    }

    // Animation stages
    private void animateColumnSumDigit0Update() {
        // Moves the ones digit of the column sum into the sum row. Row operandCount is the last
        // operand row, because row 0 is the carry row.
        EzMathGameDebugUnit.log(DEBUG_OPTION, "animateColumnSumDigit0Update", "Column sum update Digit0 Animation");
        
        animationStage = eAnimationStage.AnimateColumnSumDigit1Update;
        
        TextView digit0Cell = (TextView)sumTableRow.getChildAt(columnIndex);
        if (evaluateInputs) {
            digit0Cell.setTextColor(isFinished ? Color.GREEN : Color.RED);
        }

        TextView opsLsbCell = (TextView)getCellAt(operandCount, onesSumColumn);
        translateView(digit0Cell, opsLsbCell, true);        
    }

    private void animateColumnSumDigit1Update() {
        EzMathGameDebugUnit.log(DEBUG_OPTION, "animateColumnSumDigit1Update", "Column sum update Digit1 Animation");

        // Column 2 is the leftmost digit column. Its carry lands in column 1, before the digits.
        if (columnIndex == 2) {
            // Turn the separator cell under the final carry green
            separatorTableRow.getChildAt(1).setBackgroundColor(Color.GREEN);
        }
        
        animationStage = eAnimationStage.AnimateNextColumnAddition;

        // The tens digit is the carry. It moves to the carry row one column to the left.
        TextView digit1Cell = (TextView)carryTableRow.getChildAt(columnIndex - 1);
        TextView opsMsbCell = (TextView)getCellAt(operandCount, tensSumColumn);
        translateView(digit1Cell, opsMsbCell, true);

        // Keep the carry for the addition of the next column
        carry = Integer.valueOf(digitSum.substring(0, 1));
    }

    /**
     * Adds one digit to the running column sum. In the carry row, operand1 is the carry. In the
     * first operand row with no carry, it is the cell digit. Otherwise it is the running sum from
     * the previous step.
     */
    private void animateDigitAddition() {
        int operand1;
        // carry is both the carry value and the "carry present" flag. A carry is at least
        // 1, so it is never 0 when present.
        if (rowIndex == 0) {
            operand1 = carry;
        } else if (rowIndex == 1 && carry == 0) {
            operand1 = getCellValue(rowIndex, columnIndex);
        } else {
            // Continue from the running digit sum
            operand1 = Integer.valueOf(digitSum);
        }
        int operand2 = getCellValue(rowIndex + 1, columnIndex);
        int sum = operand1 + operand2;

        digitSum = String.valueOf(sum);
        EzMathGameDebugUnit.log(DEBUG_OPTION, "animateDigitAddition", "Starting Digit Addition Animation : op1=" + operand1 + ", op2=" + operand2 + ", Sum=" + sum);

        animationStage = eAnimationStage.EndOfDigitAddition;
        
        // Set text of Operand table with sum value
        setDigitViewsVisibility(false);
        // The sum goes beside the second operand row. After rowIndex is incremented, it becomes
        // operand1 for the next addition.
        setOperandRowText(digitSum, rowIndex + 1, onesSumColumn);
    }

    /**
     * When nextSum is true, the running sum cells of the current row blink, with the tens cell
     * only if the sum has two digits. Otherwise the operand digit blinks.
     */
    private void animateOperand1Blink(boolean nextSum) {
        EzMathGameDebugUnit.log(DEBUG_OPTION, "animateOperand1Blink", "Starting Operand1 Blink Animation");
        
        animationStage = eAnimationStage.AnimatePlusSignBlink;

        if (nextSum) {
            animateCell(rowIndex, onesSumColumn, true);
            if (digitSum.length() > 1) {
                animateCell(rowIndex, tensSumColumn, false);
            }

            EzMathGameDebugUnit.log(DEBUG_OPTION, "animateOperand1Blink", "Operand1 is DigitSum (not ops' digit)");            
        } else {
            animateCell(rowIndex, columnIndex, true);
        }
    }
    
    private void animatePlusSignBlink() {
        EzMathGameDebugUnit.log(DEBUG_OPTION, "animatePlusSignBlink", "Starting Plus Sign Animation");
        
        animationStage = eAnimationStage.AnimateOperand2Blink;

        animateView(getCellAt(rowIndex, plusSignColumn), true);
    }

    private void animateOperand2Blink() {
        EzMathGameDebugUnit.log(DEBUG_OPTION, "animateOperand2Blink", "Starting Operand2 Blink Animation : Row=" + rowIndex + ", Col=" + columnIndex);
        
        animationStage = eAnimationStage.AnimateDigitAddition;

        animateCell(rowIndex + 1, columnIndex, true);
    }

    /**
     * Must choose the same operand1 cells as animateDigitAddition does for the same rowIndex and
     * carry, or the wrong views are restored.
     */
    private void finishDigitAddition() {
        if (rowIndex == 0) {
            getCellViewWithBackground(rowIndex, columnIndex, barDrawableId);
        } else if (rowIndex == 1 && carry == 0) {
            getCellView(rowIndex, columnIndex);
        } else {
            getCellView(rowIndex, onesSumColumn);
            if (digitSum.length() > 1) {
                getCellView(rowIndex, tensSumColumn);
            }
        }

        getCellView(rowIndex + 1, columnIndex);
    }

    private void setupOperandRow(TableRow row, String operand) {
        setupRow(row, -1, 0, -1, false);
        
        TextView lsb = (TextView)row.getChildAt(onesSumColumn);
        TextView msb = (TextView)row.getChildAt(tensSumColumn);

        lsb.setTextColor(Color.CYAN);
        msb.setTextColor(Color.CYAN);

        fillRowText(row, 2, lastDigitColumn, operand);
    }

    private void stylePlusSign(TextView plusSign) {
        plusSign.setText("+");
        plusSign.setTextColor(UiSizeConfig.plusSignColor);
        plusSign.setVisibility(View.INVISIBLE);
        plusSign.setWidth(ScreenLayoutConfig.plusSignWidth);
    }
    
    private void setupSeparatorRow(TableRow row) {
        setupRow(row, Color.WHITE, 0, ScreenLayoutConfig.separatorHeight, false);

        // Highlight the digit columns of the separator line
        highlightCells(row, 2, lastDigitColumn);
    }

    /**
     * Two leading columns, the digits, then the plus sign, tens and ones cells. For example, 3
     * digits give 3 + 5 = 8 cells.
     */
    private void setupRow(TableRow row, int color, int titleId, int cellHeight, boolean leftHorizBar) {
        int cellCount = maxDigitCount + 5;
        addRowCells(row, cellCount, color, titleId, cellHeight, true, leftHorizBar);
        
        stylePlusSign((TextView)row.getChildAt(plusSignColumn));
    }

    private void addTable() {
        applyViewSize(MathAnimationBaseActivity.eViewSize.large);
        
        // Get the Parent panel on which content will be placed
        LinearLayout parentLayout = (LinearLayout)findViewById(R.id.mathOpTableParentLayoutId);

        // Inflate the table from XML file
        parentLayout.addView(View.inflate(this, R.layout.math_animation_addition_layout, null));

        operandTable = (TableLayout)parentLayout.findViewById(R.id.additionTableId);

        carryTableRow = (TableRow)operandTable.findViewById(R.id.carryRowId);
        setupRow(carryTableRow, Color.YELLOW, R.string.carryRowTitleId, -1, false);

        // Set up all operand rows - but show only those
        // that are needed by the operands
        operandTableRows = new TableRow[6];
        TableRow operandRow;
        for (int i = 0; i < operandRowIds.length; i++) {        
            operandRow = operandTableRows[i] = (TableRow)operandTable.findViewById(operandRowIds[i]);
            if (i < operandCount) {
                setupOperandRow(operandRow, operandValues[i]);
            } else {
                // Not required - hide it
                operandRow.setVisibility(View.GONE);
            }
        }

        separatorTableRow = (TableRow)operandTable.findViewById(R.id.sepLineRowId);
        setupSeparatorRow(separatorTableRow);

        sumTableRow = (TableRow)operandTable.findViewById(R.id.sumRowId);
        setupRow(sumTableRow, Color.BLUE, R.string.sumRowTitleId, -1, true);
    
        initTranslateView();
    }
    
    /**
     * Returns false on any failure, and startProblem then finishes the game.
     */
    private boolean processOperands(String[] opsValue) {    
        boolean result = false;
        
        try {
            operandValues = processOperands(opsValue, 6);

            // Get the number of operands
            operandCount = operandValues.length;

            // Find the maximum operand length
            int maxLength = 0;
            int i;
            for (i = 0; i < operandCount; i++) {
                int length = operandValues[i].length();
                if (maxLength < length) {
                    maxLength = length;
                }
            }

            // With at most six operands of six digits, a column sum is at most 6 × 9 + 5 = 59.
            // That is two digits, so it fits the tens and ones cells. The total stays within int
            // in checkAnswer: 6 × 999999 = 5999994.
            if (maxLength > 6) {
                throw new IllegalArgumentException("Excess number of operands = " + maxLength);
            }
            
            maxDigitCount = maxLength;

            // Digits take columns 2 to lastDigitColumn, followed by the
            // plus sign and the tens and ones digits of the digit sum
            lastDigitColumn = maxDigitCount + 2 - 1;
            plusSignColumn = lastDigitColumn + 1;
            tensSumColumn = lastDigitColumn + 2;
            onesSumColumn = lastDigitColumn + 3;

            result = true;
            
        } catch (Exception e) {
            EzMathGameDebugUnit.logWithException(DEBUG_OPTION, "processOperands", e.getMessage(), e);            
        }

        return result;
    }

    /**
     * Input is only enabled while the current sum cell shows the box.
     */
    private void setSumHighlight(boolean display) {
        inputEnabled = display;
        int drawableId = display ? boxDrawableId : 0;
        TextView sumCell = (TextView)sumTableRow.getChildAt(columnIndex);
        sumCell.setBackgroundResource(drawableId);
    }
    
    /**
     * When evaluateInputs is set, this highlights the sum cell and enables input instead of
     * continuing. Otherwise the next column starts at once.
     */
    private void advanceAnimation() {
        if (evaluateInputs) {
            wrongAnswerCount = 0;
            setSumHighlight(true);
            setDigitViewsVisibility(true);
        } else {
            showNextProblem();
        }
    }
    
    /**
     * Starts at the ones column, with the first operand row and no carry.
     */
    private void beginAnimation() {
        carry = 0;
        rowIndex = 1;
        columnIndex = lastDigitColumn;

        advanceAnimation();
    }

    protected void setDigitViewsVisibility(boolean visible) {
        final boolean fastView = visible || !fastAnimation;
        int state = fastView ? View.INVISIBLE : View.VISIBLE;
        
        carryTableRow.setVisibility(state);
        getCellAt(rowIndex, plusSignColumn).setVisibility(state);
        View lsbRow = getCellAt(rowIndex + 1, onesSumColumn);
        lsbRow.clearAnimation();
        lsbRow.setVisibility(state);
        View msbRow = getCellAt(rowIndex + 1, tensSumColumn);
        msbRow.clearAnimation();
        msbRow.setVisibility(state);
    }

    @Override
    protected boolean checkAnswer(int answer) {
        boolean result = false;
        
        // Find the sum of all operands
        int sum = 0;
        for (int i = 0; i < operandValues.length; i++) {
            int value = Integer.valueOf(operandValues[i]);
            sum += value;
        }
        
        String sumText = String.valueOf(sum);

        // r counts places from the right, with 0 for the ones column. For 47 + 85 = 132 with
        // lastDigitColumn 3, column 3 gives r = 0 and column 1 gives r = 2.
        int r = lastDigitColumn - columnIndex;

        // Get the corresponding digit of the sum
        int sumDigit = -1;
        // A column left of the sum's first digit keeps -1, so no answer from 0 to 9 matches.
        if (r < sumText.length()) {
            sumDigit = Integer.valueOf(digitAt(sumText, r));
        }
        
        if (answer == sumDigit) {
            result = true;
        }

        return result;
    }

    @Override
    protected EzGamesUtils.eEzGamesType getGameType() {
        return EzGamesUtils.eEzGamesType.addition;
    }

    @Override
    protected void showNextProblem() {
        setSumHighlight(false);
        setDigitViewsVisibility(false);
        animateOperand1Blink(false);
    }

    // Runs the animation stages: the digits of a column are added operand
    // by operand, the column sum moves to the sum row and its carry to the
    // next column on the left.
    public class AnimationEventHandler extends Handler {
        // This will receive all the events for animations
        @Override
        public void handleMessage(Message msg) {
            try {
                // An out-of-range msg.what throws here and is logged by the catch below.
                eAnimationStage state = eAnimationStage.values()[msg.what];
                switch (state) {
                case StartOfAnimation:
                    EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "Started Animation");
                    beginAnimation();
                    break;

                case AnimatePlusSignBlink:
                    EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Operand1 Blink");
                    animatePlusSignBlink();
                    break;

                case AnimateOperand2Blink:
                    EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Plus Blink");
                    animateOperand2Blink();
                    break;

                case AnimateDigitAddition:
                    EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Operand2 Blink");
                    animateDigitAddition();
                    break;

                case EndOfDigitAddition:
                    EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Digit Addition");
                    finishDigitAddition();
                    if (rowIndex > 0) {
                        setCellText(rowIndex, onesSumColumn, "");
                        setCellText(rowIndex, tensSumColumn, "");
                    }
                    
                    // Hide the plus-sign
                    getCellAt(rowIndex, plusSignColumn).setVisibility(View.INVISIBLE);

                    MathAddAnimationActivity.this.sendMessageDelayed(eAnimationStage.EndOfDigitSumWait.ordinal(), fastAnimation ? 1000 : 10);
                    break;

                case EndOfDigitSumWait:
                    // Move to the next operand if any, else move the
                    // digit sum to the sum row
                    rowIndex += 1;
                    if (rowIndex < operandValues.length) {
                        animateOperand1Blink(true);
                    } else {
                        animateColumnSumDigit0Update();
                    }
                    break;

                case AnimateColumnSumDigit1Update:
                    EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Column Sum0 Update");
                    // Move the carry if the column sum has two digits
                    if (digitSum.length() > 1) {
                        animateColumnSumDigit1Update();
                        break;
                    }
                    // No break here: a one-digit column sum has no carry, so this clears
                    // carry and falls through into the next column step.
                    carry = 0;

                case AnimateNextColumnAddition:
                    EzMathGameDebugUnit.log(DEBUG_OPTION, "handleMessage", "End Of Column Sum1 Update");
                    // Start from the carry row if the column sum had a carry
                    if (digitSum.length() > 1) {
                        // rowIndex 0 makes the next column start by adding the carry.
                        rowIndex = 0;
                    } else {
                        rowIndex = 1;
                    }
                    digitSum = null;

                    // Move to the next column on the left; finish unless a carry is left for it
                    columnIndex--;

                    boolean done = false;
                    // Past the digit columns, column 1 is only processed while a carry is left for
                    // it. Column 0 always ends the animation.
                    if (columnIndex < 2 && (columnIndex != 1 || carry == 0)) {
                        done = true;
                    }
                    if (done) {
                        onAnimationDone();
                    } else {
                        advanceAnimation();
                    }
                    break;
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                EzMathGameDebugUnit.logWithException(DEBUG_OPTION, "AnimationEventHandler::handleMessage", "Message=" + msg.what + " " + e.getMessage(), e);
            }
        }
    }
    
    @Override
    protected void startProblem(String[] operands) {
        if (operands == null) {
            // Generate operands
            operands = generateOperands();
        }

        boolean ready = processOperands(operands);
        if (ready) {
            // Init the table
            addTable();

            if (evaluateInputs) {
                setDigitViewsVisibility(true);
            }
            
            EzGamesUserActionLogs.logUserAction(EzGamesUserActionLogs.eUserActionType.EzMathGameAdd, EzGamesUserActionLogs.eUserActionState.Start, operands);

            // Post an event to start the animation
            sendDelayedMessage(eAnimationStage.StartOfAnimation.ordinal());
            animationStage = eAnimationStage.StartOfAnimation;
        } else {
            EzMathGameDebugUnit.logWithForce(DEBUG_OPTION, "startNewProblem", "Operand error detected", true);
            finishGame(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setupScreen(R.drawable.addition, R.string.mathsAnimAdditionActivityTitle);

            handler = new AnimationEventHandler();

            startFirstProblem();
        } catch (Exception e) {

            // Log the operands and close the screen
            String msg = "";
            // operandCount stays 0 if the failure came before processOperands set it, so nothing
            // is logged.
            for (int i = 0; i < operandCount; i++) {
                msg += " Op" + i + " = " + operandValues[i];
            }
            
            EzMathGameDebugUnit.logWithForce(DEBUG_OPTION, "startNewProblem", "Operand error detected " + msg, true);
            finish();
        }
    }

    @Override
    String getAnimationStage() {
        return animationStage.name();
    }

    @Override
    int getAnimationState() {
        return animationStage.ordinal();
    }
}
/////////////////////////////////////////////////////////////////////////////
// END File
/////////////////////////////////////////////////////////////////////////////
