/*
 * Base activity for step-by-step animated arithmetic problems drawn as a table of single-character
 * cells. Subclasses supply startProblem, checkAnswer, showNextProblem and the animation stage and
 * state; this class builds the rows, places digits, and runs blink, fade and translate animations.
 * Each animation given this activity as listener ends in onAnimationEnd, which posts
 * getAnimationState() to handler, so a subclass handler steps through the stages. With
 * fastAnimation off, the visuals are skipped and the state is posted after 10 ms instead. The
 * challengeMode and evaluateInputs flags, read from the intent in onCreate, decide which controls
 * setupScreen shows and how onAnimationDone, onClick and the dialogs respond.
 */
package com.taldetia.ezmathgame;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.ezappframework.customwidgets.MultiImageButton;
import com.taldetia.ezappframework.customwidgets.RadioGroupPopup;
import com.taldetia.ezgamesframework.EzGamesBaseActivity;
import com.taldetia.ezgamesframework.utils.CustomRandom;
import com.taldetia.ezmathgame.utils.EzMathGameDebugUnit;
import com.taldetia.ezmathgame.utils.ScreenLayoutConfig;
import com.taldetia.ezmathgame.utils.UiSizeConfig;

import org.apache.commons.lang3.ArrayUtils;

abstract public class MathAnimationBaseActivity extends EzGamesBaseActivity
		implements Animation.AnimationListener,
		RadioGroupPopup.OptionListener {

	/**
	 * Size presets passed to applyViewSize, which maps each one to cell width, row height, text
	 * size and drawables.
	 */
	enum eViewSize {
		small,
		medium,
		large
	}

	/**
	 * Tag passed to every EzMathGameDebugUnit log call in this class.
	 */
	public final static EzMathGameDebugUnit.eDebugOptionInClass debugOption = EzMathGameDebugUnit.eDebugOptionInClass.MathAnimationBaseActivity;
	// ---- Local data ---
	protected EzMathGameApp app = null;
	/**
	 * Receives the animation state codes from sendDelayedMessage and sendMessageDelayed; it starts
	 * null and both methods dereference it, so a subclass must assign it before any animation
	 * runs.
	 */
	protected Handler handler = null;

	/**
	 * Backgrounds for highlighted cells; applyViewSize swaps them for smaller variants, and
	 * animateCell uses circleDrawableId.
	 */
	protected int circleDrawableId = R.drawable.orange_circle;
	protected int boxDrawableId    = R.drawable.orange_box;
	protected int barDrawableId    = R.drawable.purple_circle_bar;

	// resource Ids for set of animation views
	private TextView	translateFromView = null;
	/**
	 * Floating label that carries text during a translation; it is set up by initTranslateView,
	 * which must run before any fast-mode translation.
	 */
	private TextView	translateAnimView = null;
	/**
	 * Used by buildRowCells only when useLargeFont is true; applyViewSize overwrites all three.
	 */
	private int         rowHeight                 = ScreenLayoutConfig.largeRowHeight;
	private int         cellWidth                 = ScreenLayoutConfig.largeCellWidth;
	private int         cellTextSize              = UiSizeConfig.titleTextSize;
	protected int carry = 0;

	private ImageView  	incorrectView = null;

	protected TableLayout operandTable = null;

	/**
	 * True from startTranslateAnimation until endTranslateAnimation, so onAnimationEnd knows a
	 * floating label must be put away first.
	 */
	private boolean       translating        = false;
	/**
	 * Text written into translateFromView when the translation ends; null or empty leaves that
	 * view unchanged.
	 */
	private String         pendingText       = null;

	/**
	 * Operands of the current problem, kept so repeatAnimation can replay the same problem.
	 */
	private String[]     operands         = null;
	/**
	 * Set when the play button is pressed while inputs are evaluated; onAnimationDone then
	 * restores evaluation and replays.
	 */
	private boolean  awaitingReplay 		= false;
	protected boolean 	challengeMode   = false;
	protected boolean 	evaluateInputs   = true;
	protected boolean 	inputEnabled   		= false;
	/**
	 * True runs real animations; false skips the visuals and posts the next state after 10 ms,
	 * which onDigitEntered decides per answer.
	 */
	protected boolean 	fastAnimation       = true;
	protected boolean   rowTitlesShown  = false;
	/**
	 * Set by generateOperands; onDigitEntered adds bonus for a correct answer only when this is
	 * true.
	 */
	protected  boolean  problemsGenerated  = false;


	// ---- Business logic ----
	protected void startFirstProblem() {
		// Any failure here, including the base startProblem exception or a missing "Operands"
		// extra, is only logged.
		try {
			operands = getIntent().getStringArrayExtra("Operands");
			startProblem(operands);
		} catch (Exception e) {
			EzMathGameDebugUnit.logWithException(debugOption, "startFirstProblem", e.getMessage(), e);
		}
	}

	@Override
	protected void styleNextButton(MultiImageButton nextButton) {
		// Five images are added; the learning-mode branch of setupTitleBar fixes the button on the
		// last one.
		nextButton.addImage(R.drawable.addition);
		nextButton.addImage(R.drawable.subtraction);
		nextButton.addImage(R.drawable.multiplication);
		nextButton.addImage(R.drawable.division);
		nextButton.addImage(R.drawable.taldetia_logo);
	}

	/**
	 * Subclasses must override; the base throws so a missing override shows up in the logs of
	 * startFirstProblem and repeatAnimation.
	 */
	protected void startProblem(final String[] operandsList) throws IllegalAccessException {
		throw new IllegalAccessException("Derived class has not implemented this function");

	}

	@Override
	protected void showOptionsPopup(View anchorView) {
		// A null popup leaves the options button without effect; the popup reports back through
		// onOptionSelected.
		final RadioGroupPopup languagePopup = app.getLanguagePopup();
		if (null != languagePopup) {
			languagePopup.prepare(app.getLanguageOrdinal(),
					this, anchorView);

			languagePopup.setShown(true);
		}
	}


	@Override
	protected void showStartDialog() {
		// The message offers the opposite mode; code 3 routes the answer to
		// confirmationAlertResponse.
		int infoLabelText = R.string.startChallengeModeStrId;
		if (challengeMode) {
			infoLabelText = R.string.startLearningModeStrId;
		}

		showConfirmationAlert(getRootView(), getDefaultButtonId(), infoLabelText, 3);

	}

	// Animation of views
	protected void animateView(final View view, boolean lastAnimation) {
		// Only the last animation gets this activity as listener, so only it triggers
		// onAnimationEnd and the next stage; in slow mode only the last call posts the state.
		if (fastAnimation) {
			playBlink(view, lastAnimation ? this : null);
		} else if (lastAnimation) {
			sendDelayedMessage(getAnimationState());
		}
	}

	protected void animateCell(int rowNumber, int cellNumber, boolean lastAnimation) {
		if (fastAnimation) {
			// The cell gets the circle background before fading, and it keeps that background
			// after the animation.
			final TextView answerCell = (TextView) getCellViewWithBackground(rowNumber, cellNumber, circleDrawableId);
			answerCell.startAnimation(fadeAnimation(true, true, lastAnimation ? this : null));
		} else if (lastAnimation) {
			sendDelayedMessage(getAnimationState());
		}
	}

	@Override
	protected boolean isAnswerAllowed() {
		// Answers count only in learning mode with evaluation on; challenge mode goes through
		// onDigitEntered instead.
		return evaluateInputs && !challengeMode;
	}

	// Animated translation of text and view

	protected void translateText(TextView fromView, TextView toView, String toText, String stageOfAnimation) {
		// The floating label shows toText, and when it ends fromView receives stageOfAnimation as
		// its final text.
		animateTranslation(fromView, toView, toText, stageOfAnimation, false);
	}
	protected void translateView(TextView fromView, TextView toView, boolean bClearSource) {
		// The text of toView is both the moving label and the final text of fromView, so the value
		// ends up in fromView; bClearSource empties toView at the start.
		animateTranslation(fromView, toView, null, toView.getText().toString(), bClearSource);
	}



	protected void setOperandRowText(String rowText, int rowNumber, int numberOfCells) {
		// rowNumber is a child index of operandTable; a missing row gives a null cast and fails in
		// showSplitText.
		TableRow row = (TableRow) operandTable.getChildAt(rowNumber);
		showSplitText(row, rowText, numberOfCells);
	}

	protected void onAnimationDone() {
		try {
			// A replay has just finished: evaluation is restored and the problem is rebuilt from
			// the saved operands.
			if (awaitingReplay) {

				awaitingReplay = false;
				evaluateInputs = true;
				findViewById(R.id.playAnimationBtnId).setVisibility(View.VISIBLE);
				repeatAnimation(true);
			} else {
				if (evaluateInputs) {

					// Hides the digit buttons but keeps their space (INVISIBLE, not GONE).
					setUserInputVisibility(false, false);
					if (challengeMode) {
						// Challenge mode moves straight on; learning mode offers the replay button
						// instead.
						onNewProblem();
						pendingBonus = 0;
					} else {
						pendingBonus = 0;
						findViewById(R.id.playAnimationBtnId).setVisibility(View.VISIBLE);
					}

				} else {
					findViewById(R.id.playAnimationBtnId).setVisibility(View.VISIBLE);
				}

				EzMathGameDebugUnit.log(debugOption, "animationDone", "EzMath game animation is complete");
			}
		} catch (Exception e) {
			EzMathGameDebugUnit.logWithException(debugOption, "animationDone", e.getMessage(), e);
		}
	}

	/**
	 * Only the first two entries are used and parsed, so leading zeros drop and non-numbers throw;
	 * for example "12","09" becomes "9","12".
	 */
	protected String[] sortOperands(String[] operandsList) {
		// Numbers should be in from smaller to larger

		int topNumber = Integer.valueOf(operandsList[0]);
		int bottomNumber = Integer.valueOf(operandsList[1]);
		int tempNumber = 0;

		if (topNumber > bottomNumber) {
			tempNumber = topNumber;
			topNumber = bottomNumber;
			bottomNumber = tempNumber;
		}

		String[] sortedOperands = {String.valueOf(topNumber), String.valueOf(bottomNumber)};
		return sortedOperands;
	}

	/**
	 * Fewer than two operands throws, extras past maxNumOfOperands are dropped, and each value is
	 * re-rendered; for example "3","007","5" with a maximum of 2 gives "3","7". A negative value
	 * throws.
	 */
	protected String[] processOperands(String[] operandsList, int maxNumOfOperands) {
		int numOfOperands = operandsList.length;
		int value = 0;
		if (numOfOperands < 2) {
			throw new IllegalArgumentException("Insufficient number of operands = " + numOfOperands);
		}

		String[] retOperandsList = operandsList;

		if (numOfOperands > maxNumOfOperands) {
			retOperandsList = ArrayUtils.subarray(retOperandsList, 0, maxNumOfOperands);
			EzMathGameDebugUnit.log(debugOption, "processOperands",
					"Ignoring the last " + (operandsList.length - maxNumOfOperands) + " out of  total " + operandsList.length + " operands");
		}

		// Few minor value checks
		numOfOperands = retOperandsList.length;
		String[] updatedOperands = new String[numOfOperands];
		for (int i = 0; i < numOfOperands; i++) {
			value = Integer.valueOf(retOperandsList[i]);
			if (value < 0) {
				throw new IllegalArgumentException("Operand value = " + retOperandsList[i]);
			}
			updatedOperands[i] = String.valueOf(value);
		}

		return updatedOperands;
	}

	protected View getCellView(int rowNumber, int cellNumber) {
		// Background 0 clears any highlight left by animateCell or getCellViewWithBackground.
		return getCellViewWithBackground(rowNumber, cellNumber, 0);
	}

	@Override
	protected boolean isHintEnabled() {
		return evaluateInputs;
	}

	protected void clearRow(TableRow row) {
		int numberOfCells = row.getChildCount();
		for (int cellNumber = 0; cellNumber < numberOfCells; cellNumber++) {
			setCellTextInRow(row, cellNumber, "");
		}
	}

	@Override
	protected boolean isTimerEnabled() {
		return evaluateInputs;
	}

	/**
	 * Returns the smallest and largest digit count for generated operands, chosen by starRating;
	 * any rating outside 2 to 5 gets 1 to 2.
	 */
	protected int[] getOperandRange() {
		int[] range = new int[2];

		range[0] = range[1] = 1; // reset to valid range


		if(starRating==5) {
			range[0] =4;
			range[1] =6;
		}else if(starRating==4) {
			range[0] =3;
			range[1] =5;
		}else if(starRating==3) {
			range[0] =3;
			range[1] =5;
		}else if(starRating==2) {
			// Two stars give 4 and 3, which the swap below turns into 3 to 4.
			range[0] =4;
			range[1] =3;
		}else { // 1-star
			range[0] =1;
			range[1] =2;
		}

		if (range[0] > range[1]) {
			int temp = range[1];
			range[1] = range[0];
			range[0] = temp;
		}

		if (range[0] <= 0) { range[0] = 1;}
		if (range[1] <= 0) { range[1] = 2;}

		return range;
	}

	protected String[] generateOperands() {
		int[] range = getOperandRange();
		// CustomRandom.selectSeed runs before each set of operands is drawn.
		problemsGenerated = true;
		CustomRandom.selectSeed();
		int numberOfOperands = 2;
		// Only addition uses more than two operands: the count is 2 plus
		// CustomRandom.nextInt(min(range[1], 6) - 1); for example range[1] = 5 gives nextInt(4) +
		// 2.
		if (getGameType().equals(EzGamesUtils.eEzGamesType.addition) && range[1] > 2) {
			numberOfOperands = CustomRandom.nextInt(Math.min(range[1], 6) - 2 + 1) + 2;
		}

		// Bounds from digit counts: range 3 to 5 gives min 100 and max 100000, and each value is
		// min plus CustomRandom.nextInt(max - min).
		int min = (int) Math.pow(10.0, range[0] - 1);
		int max = (int) Math.pow(10.0, range[1]);

		String[] operands = new String[numberOfOperands];
		int value = 0;
		for (int i = 0; i < numberOfOperands; i++) {
			value = CustomRandom.nextInt(max - min) + min;
			operands[i] = String.valueOf(value);
		}

		// Division keeps the first operand small: with a divisor of at most two digits it is cut
		// to its first digit (for example "4735" with "58" becomes "4"); otherwise a value of two
		// or more digits above 20 is replaced by CustomRandom.nextInt(20) + 1.
		if (getGameType().equals(EzGamesUtils.eEzGamesType.division)) {
			String operand1 = operands[0];
			if (operands[1].length() <= 2) {
				operand1 = operand1.substring(0, 1);
			} else if (operand1.length() >= 2 && Integer.valueOf(operand1) > 20) {
				operand1 = String.valueOf(CustomRandom.nextInt(20) + 1);
			}

			operands[0] = operand1;
		}
		return operands;
	}

	protected int getCellValue(int rowNumber, int cellNumber) {
		TableRow row = (TableRow) operandTable.getChildAt(rowNumber);
		return parseCellValue(row, cellNumber);
	}

	/**
	 * An empty cell reads as 0; text that is not an integer throws NumberFormatException.
	 */
	protected int parseCellValue(TableRow row, int cellNumber) {
		TextView cellView = (TextView) row.getChildAt(cellNumber);
		String s = String.valueOf(cellView.getText());
		int value = 0;
		if (null != s && !s.isEmpty()) {
			value = Integer.valueOf(s);
		}
		return value;
	}


	/**
	 * index counts from the right, 0 being the ones digit: "4735" with index 1 gives digitIndex 2
	 * and "3"; index 4 gives -1 and null.
	 */
	protected String digitAt(final String intString, final int index) {
		final int digitIndex = intString.length() - index - 1;
		return (digitIndex >= 0 ? intString.substring(digitIndex, digitIndex + 1) : null);
	}

	protected View getCellAt(int rowNumber, int cellNumber) {
		final TableRow row = (TableRow) operandTable.getChildAt(rowNumber);
		return row.getChildAt(cellNumber);
	}

	protected void setupScreen(final int iconId, final int titleId) {
		setupTitleBar(iconId, titleId);
		bindDigitButtons();
	}

	protected void fillRowText(TableRow row, int leftMarginCells, int rightMarginCells, String textToDraw) {
		// Right-aligns the text between the two margin cells inclusive: left 1, right 5 and "42"
		// give columnMatch 3, so cells 4 and 5 are written. Text longer than the span starts at
		// the left margin and only its first characters are drawn.
		int columnMatch = rightMarginCells - leftMarginCells + 1 - textToDraw.length();
		int columnNumber = leftMarginCells + Math.max(0, columnMatch);

		TextView columnView = null;
		String character = null;
		int charPos = 0;

		while (columnNumber <= rightMarginCells) {
			character = textToDraw.substring(charPos, charPos + 1);
			columnView = (TextView) row.getChildAt(columnNumber);
			columnView.setText(character);
			++columnNumber;
			++charPos;
		}
	}

	/**
	 * Both ends are inclusive, and the green background stays until a later call replaces it.
	 */
	protected void highlightCells(TableRow row, int startCellNumber, int endCellNumber) {
		View cellView = null;
		while (startCellNumber <= endCellNumber) {
			cellView = row.getChildAt(startCellNumber);
			cellView.setBackgroundColor(Color.GREEN);
			startCellNumber++;
		}
	}

	/**
	 * Always uses the size fields that applyViewSize sets, rather than the large defaults.
	 */
	protected void addRowCells(TableRow row, int numberOfColumns, int color, int titleId, int textHeight, final boolean isFrameCell, boolean unusedFlag) {
		buildRowCells(row, numberOfColumns, color, titleId, textHeight, true, isFrameCell, unusedFlag);
	}

	protected void buildRowCells(TableRow row, int numberOfColumns, int color, int titleId, int textHeight, boolean useLargeFont, final boolean isFrameCell, boolean unusedFlag) {

		// The row must already carry TableLayout.LayoutParams, so it has to be added to a
		// TableLayout before this call.
		final TableLayout.LayoutParams rowLayout = (TableLayout.LayoutParams) row.getLayoutParams();
		rowLayout.height = (useLargeFont ? rowHeight : ScreenLayoutConfig.largeRowHeight);

		// One LayoutParams object is shared by every cell in the row; a negative textHeight means
		// match the row height.
		final TableRow.LayoutParams cellLayout = new TableRow.LayoutParams();
		cellLayout.height = textHeight;
		if (textHeight < 0) {
			cellLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}

		TextView cellView = null;
		int cellNumber = 0;
		while (cellNumber < numberOfColumns) {
			cellView = new TextView(this);

			int cellTextGravity = Gravity.CENTER_HORIZONTAL;
			int columnWidth = (useLargeFont ? cellWidth : ScreenLayoutConfig.largeCellWidth);
			// Only when row titles are shown, the first cell of a frame row is widened and shows
			// the row title, if a title string id is given.
			if (rowTitlesShown && isFrameCell && cellNumber == 0) {
				// first cell of a frame row shows the row title
				if (titleId > 0) {
					// Small screens use 9 pt for titles; the title id is shown only when positive.
					cellView.setTextSize(TypedValue.COMPLEX_UNIT_PT,(this.app.isSmallScreen()?9:UiSizeConfig.titleTextSize)  );
					cellView.setText(titleId);
				}
				columnWidth = ScreenLayoutConfig.rowTitleWidth;
				cellTextGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			} else {
				cellView.setTextSize(TypedValue.COMPLEX_UNIT_PT, (useLargeFont ? cellTextSize : UiSizeConfig.titleTextSize));
			}


			cellView.setLayoutParams(cellLayout);
			cellView.setWidth(columnWidth);
			cellView.setGravity(cellTextGravity);

			// A color of -1 falls back to white text.
			if (color != -1) {
				cellView.setTextColor(color);
			} else {
				cellView.setTextColor(Color.WHITE);
			}

			row.addView(cellView);

			++cellNumber;
		}
	}

	// private methods ---
	private void setUserInputVisibility(boolean bEnable, boolean bGone) {
		final View buttonLayout = findViewById(R.id.userInputChoicesLayoutId);

		int visibility = View.INVISIBLE;
		if (bEnable) {
			visibility = View.VISIBLE;
		} else if (bGone) {
			visibility = View.GONE;
		}
		buttonLayout.setVisibility(visibility);
	}

	/**
	 * Must run before any fast-mode translation, which positions and animates this view.
	 */
	protected void initTranslateView() {
		translateAnimView = (TextView) findViewById(R.id.transAnimViewId);
		translateAnimView.setTextSize(TypedValue.COMPLEX_UNIT_PT, cellTextSize);
		translateAnimView.setTextColor(UiSizeConfig.smallTextColor);
		translateAnimView.setVisibility(View.INVISIBLE);
	}

	private void startTranslateAnimation(final TextView fromView, final TextView toView, String fromText, final String animationState, final boolean bClearSource) {
		int[] toLocation = new int[2];
		// Both screen positions are read now, so the views must already be laid out.
		toView.getLocationOnScreen(toLocation);

		int[] fromLocation = new int[2];
		fromView.getLocationOnScreen(fromLocation);

		// Remembered so endTranslateAnimation can write pendingText into the source view.
		translateFromView = fromView;
		// The label starts at toView's screen position, offset by half of fromView's width and
		// height.
		translateAnimView.setX((float) (toLocation[0] + fromView.getWidth() / 2.0));
		translateAnimView.setY((float) (toLocation[1] - fromView.getHeight() / 2.0));
		// A null fromText means the label shows toView's current text.
		if (null == fromText) {
			fromText = String.valueOf(toView.getText());
		}
		translateAnimView.setText(fromText);

		pendingText = animationState;
		// Clearing toView before the animation leaves only the moving label visible.
		if (bClearSource) {
			toView.setText("");
		}

		translateAnimView.setVisibility(View.VISIBLE);
		translateAnimView.bringToFront();
		translateAnimView.startAnimation(createTranslateAnimation(
				fromLocation, toLocation, this));
		translating = true;
	}

	/**
	 * Runs from onAnimationEnd: writes the final text into the source view, then hides and resets
	 * the label so the next translation starts clean.
	 */
	private void endTranslateAnimation() {
		EzMathGameDebugUnit.log(debugOption, "returnColumnSumDigit",
				"Updating text from m_tvTranslateAnimView to m_tvTranslateToView ");

		if (null != pendingText && !pendingText.isEmpty()) {
			translateFromView.setText(pendingText);
		}

		translateAnimView.setText("");
		translateAnimView.clearAnimation();

		translateAnimView.setVisibility(View.INVISIBLE);
		translateFromView = null;
		translating = false;
	}

	/**
	 * Slow mode posts the next state at once and applies the same final texts that the fast path
	 * applies when it ends.
	 */
	private void animateTranslation(final TextView fromView, final TextView toView, final String fromText, final String animationState, final boolean bClearSource) {
		if (fastAnimation) {
			startTranslateAnimation(fromView, toView, fromText, animationState, bClearSource);
		} else {
			sendDelayedMessage(getAnimationState());

			if (null != animationState && !animationState.isEmpty()) {
				fromView.setText(animationState);
			}
			if (bClearSource) {
				toView.setText("");
			}

		}
	}


	/**
	 * A wrong answer switches to fast animation only at three stars or fewer. The next problem
	 * comes after a correct answer or once wrongAnswerCount reaches 3 wrong attempts.
	 */
	private void onDigitEntered(final int enteredValue) throws IllegalAccessException {
		// isFinished is shared with the base game. After a correct answer fastAnimation becomes
		// false; after a wrong one it is true only at three stars or fewer.
		boolean success = checkAnswer(	enteredValue);
		isFinished = success;
		fastAnimation =   !success && starRating<=3;
		boolean moveToNext = true;
		if (isFinished) {
			// No need to show any failure image
			if(problemsGenerated) {
				++pendingBonus;
			}

		} else {
			// The count is increased before the compare, so the third wrong answer moves on; it is
			// not reset in this method.
			moveToNext = ++wrongAnswerCount >= 3;
			fadeOut(incorrectView, null);
		}
		if (moveToNext) {
			showNextProblem();
		}
	}


	protected boolean checkAnswer(final int cellValue) throws IllegalAccessException {
		throw new IllegalAccessException("Derived class has not implemented this function");
	}

	/**
	 * Tags set here are the ids onClick switches on: 1010 for the next-game button and 1013 for
	 * the play button.
	 */
	private void setupTitleBar(final int iconId, final int titleId) {
		if (evaluateInputs) {
			bindViews(getRootView(), null, titleId);

			incorrectView = (ImageView) findViewById(R.id.userAnsIncorrectViewId);
			incorrectView.setVisibility(View.INVISIBLE);

			pendingBonus = 0;
			// Challenge mode shows the animated game button and score and hides replay; learning
			// mode fixes the button on the logo, hides the score and offers replay.
			if (challengeMode) {

				final MultiImageButton gameChallengeButton = (MultiImageButton) findAndTagView(R.id.nextGameButtonId, 1010);
				gameChallengeButton.setClickable(true);
				if( !gameChallengeButton.isAnimating()) {
					gameChallengeButton.startAnimating();
				}
				final View playAnimationButton = findAndTagView(R.id.playAnimationBtnId, 1013);
				playAnimationButton.setVisibility(View.GONE);
				updateScoreDisplay();
			} else {

				final MultiImageButton gameChallengeButton = (MultiImageButton) findAndTagView(R.id.nextGameButtonId, 1010);
				gameChallengeButton.setClickable(false);
				gameChallengeButton.setImage(R.drawable.taldetia_logo);

				findAndTagView(R.id.playAnimationBtnId, 1013).setVisibility(View.VISIBLE);
				hideScoreViews();
			}
		} else if (!challengeMode) {
			// Without evaluation, the title is built from mathAnimationTitleId with titleId's
			// text, and game controls are hidden.
			final String ans = getText(titleId).toString();
			super.setTitleText(null,  String.format( getText(R.string.mathAnimationTitleId).toString(), ans) )  ;
			findViewById(R.id.nextGameButtonId).setVisibility(View.GONE);
			findViewById(R.id.optionsBtnId).setVisibility(View.GONE);
			findViewById(R.id.userAnsIncorrectViewId).setVisibility(View.GONE);
			findViewById(R.id.userLevelViewId).setVisibility(View.GONE);
			findViewById(R.id.userPointsViewId).setVisibility(View.GONE);
			findAndTagView(R.id.playAnimationBtnId, 1013);
		}
	}

	@Override
	protected void setTextWithAnimation(final TextView textView, final String textToGo, final boolean lastAnimation) {
		// The text is set at once even in fast mode; the animation is played over it.
		if (null != textToGo) {
			textView.setText(textToGo);
		}
		if (fastAnimation) {
			super.showTextAnimated(textView, textToGo, lastAnimation ? this : null);
		} else {
			if (lastAnimation) {
				sendDelayedMessage(getAnimationState());
			}
		}
	}

	//---- private members

	private void bindDigitButtons() {
		// Tags 10010 to 10019 map to digits 0 to 9 in onClick by subtracting 10010.
		if (evaluateInputs) {
			findAndTagView(R.id.userInputZeroId, 10010);
			findAndTagView(R.id.userInputOneId, 10011);
			findAndTagView(R.id.userInputTwoId, 10012);
			findAndTagView(R.id.userInputThreeId, 10013);
			findAndTagView(R.id.userInputFourId, 10014);
			findAndTagView(R.id.userInputFiveId, 10015);
			findAndTagView(R.id.userInputSixId, 10016);
			findAndTagView(R.id.userInputSevenId, 10017);
			findAndTagView(R.id.userInputEightId, 10018);
			findAndTagView(R.id.userInputNineId, 10019);

		} else {
			setUserInputVisibility(false, true);
		}

	}

	private void onPlayAnimationClicked() {
		findViewById(R.id.playAnimationBtnId).setVisibility(View.GONE);
		repeatAnimation(true);
	}

	/**
	 * Removes the first child of the table's parent layout, then rebuilds the problem from the
	 * saved operands when bfirstTime is set.
	 */
	private void repeatAnimation(final boolean bfirstTime) {
		try {
			LinearLayout replayLayout = (LinearLayout) findViewById(R.id.mathOpTableParentLayoutId);
			if (replayLayout != null) {
				replayLayout.removeViewAt(0);  // Clean up row
			}

			if (bfirstTime) {
				startProblem(operands);
			}
		} catch (Exception e) {
			EzMathGameDebugUnit.logWithException(debugOption, "repeatAnimation", e.getMessage(), e);
		}
	}

	@Override
	public void onClick(final View v) {
		int id = (Integer) v.getTag();

		boolean bHandled = false;
		try {
			// With evaluation on, a replay turns it off and sets awaitingReplay so onAnimationDone
			// restores it; digits are accepted only while inputEnabled.
			if (id == 1013) {
				if (evaluateInputs) {
					evaluateInputs = false;
					awaitingReplay = true;
				}
				bHandled = true;
				onPlayAnimationClicked();
			} else if (inputEnabled && id >= 10010 && id <= 10019) {
				bHandled = true;
				final int value = (id - 10010);
				onDigitEntered(value);
			}
			if (!bHandled) {
				super.onClick(v);
			}
		} catch (Exception e) {
			EzMathGameDebugUnit.logWithException(debugOption, "onClick", e.getMessage(), e);
		}
	}

	//-- Life cycle management
	@Override
	public void onBackPressed() {

		// Challenge mode leaves through the base handling; learning mode simply finishes.
		if (challengeMode) {
			super.onBackPressed();
		} else {
			finish();
		}
	}

	/**
	 * Challenge mode always checks answers. Row titles are shown only while the weighted game
	 * score is at most 500. Without a score the activity finishes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = EzMathGameApp.getInstance();

		rowTitlesShown = true;

		final Intent requestIntent = getIntent();
		// Challenge mode forces evaluation on; learning mode reads it from "EvaluateUserInputs",
		// defaulting to true.
		challengeMode = requestIntent.getBooleanExtra("MathBasicOpsChallenge", false);
		if (challengeMode) {
			evaluateInputs = true;
			if (null != score) {
				// For example a score of 400 with weight 1.5 gives 600, so row titles are hidden.
				rowTitlesShown = (  ((int)(score.m_nGameScore * getGameType().getScoreWeight()) <= 500));

			} else {
				EzMathGameDebugUnit.logWithForce(debugOption, "onCreate", "Game score read is invalid : ", true);
				finish();
			}
		} else {
			evaluateInputs = requestIntent.getBooleanExtra("EvaluateUserInputs", true);
		}


		if (app.isTablet()) {
			setContentView(R.layout.math_animation_base_layout);
		} else {
			// Phones reset shared sizes, use their own layout and insert the level text at index 2
			// of the button bar.
			UiSizeConfig.resetSizes();
			setContentView(R.layout.math_animation_base_layout_phones);

			TextView levelTextView = (TextView) View.inflate(this, R.layout.games_user_level_text_view_layout, null);
			final LinearLayout mainRootView   = (LinearLayout) findViewById(R.id.games_button_view);
			mainRootView.addView(levelTextView, 2);
		}

		setupNextGameButton();
	}

	// Interface
	@Override
	public void onOptionSelected(RadioGroupPopup popup, int categoryId, int nItemId, String selectedItem) {
		// Category 1000 is the language list; the game ends only when the language actually
		// changes.
		if (null != popup && categoryId == 1000) {
			popup.setShown(false);
			if (app.setLanguageFromTitle(selectedItem, this)) {
				finishGame(false);
			}
		}
	}

	@Override
	public void confirmationAlertResponse(boolean dialogResult, int confirmationCode) {
		try {
			switch (confirmationCode) {
				case 3:
					// Code 3 comes from showStartDialog: challenge mode flags a pending language
					// change and ends the game, learning mode returns RESULT_OK and finishes.
					if( dialogResult ) {
						if(challengeMode) {
							app.setLanguageChangePending(true);
							finishGame(false);
						} else {
							app.setLanguageChangePending(false);
                            setResult(RESULT_OK);
                            finish();
                        }

					}
					break;
				case 2:
					if (dialogResult) {
						EzMathGameDebugUnit.log(debugOption, "confirmationAlertResponse",
								"User is requesting next problem");
						// Code 2 never reaches the base handler; the bonus is dropped before the
						// game ends.
						pendingBonus = 0;
						finishGame(false);
					}
					// next-problem requests are fully handled here
					return;
				default:
					break;
			}
			super.confirmationAlertResponse(dialogResult, confirmationCode);

		} catch (Exception e) {
			EzMathGameDebugUnit.logWithException(debugOption, "confirmationAlertResponse", e.getMessage(), e);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A null stage ignores the event. An active translation is finished first so its text is
		// in place before the next state is posted, 250 ms later in fast mode.
		final String  stageOfAnimation  =  getAnimationStage() ;

		if(null != stageOfAnimation ) {
			EzMathGameDebugUnit.log(debugOption, "onAnimationEnd", "End of Animation received for obj =" + animation + " at curStageOfAnimation = " + stageOfAnimation);

			if (translating) {
				endTranslateAnimation();
			}
			sendMessageDelayed(getAnimationState(), fastAnimation ? 250 : 10);

		} else {
			EzMathGameDebugUnit.log(debugOption, "onAnimationEnd", "Spurious End of Animation received with null state");
		}
	}

	/**
	 * background 0 removes any highlight; the cell must be a TextView.
	 */
	protected View getCellViewWithBackground(int rowNumber, int cellNumber, int background) {
		TextView answerCell = (TextView) getCellAt(rowNumber, cellNumber);
		answerCell.setBackgroundResource(background);
		return answerCell;
	}

	@Override
	protected void finishGame(final boolean timerExpired) {
		// Timer expiry counts only in challenge mode.
		super.finishGame(timerExpired && challengeMode);
	}

	protected TextView setCellText(int rowNumber, int cellNumber, String text) {
		final TableRow row = (TableRow) operandTable.getChildAt(rowNumber);
		return setCellTextInRow(row, cellNumber, text);
	}

	protected TextView setCellTextInRow(final TableRow row, int cellNumber, final String text) {
		final TextView answerCell = (TextView) row.getChildAt(cellNumber);
		answerCell.setText(text);
		return answerCell;
	}

	@Override
	protected int getTrophyThreshold() {
		return 100000;
	}

	@Override
	protected boolean isBonusEnabled() {
		return true;
	}

	protected void showNextProblem() throws IllegalAccessException {
		throw new IllegalAccessException("Derived class has not implemented this function");
	}

	/**
	 * The stage string is only checked for null and logged; the state code is what gets posted to
	 * handler.
	 */
	abstract String getAnimationStage();
	abstract int getAnimationState();
	@Override
	protected int getDefaultButtonId() {
		return R.string.mathBasicOpChallengeMainTitleId;
	}
	@Override
	protected int getStarThreshold() {
		return 10000;
	}
	protected void sendDelayedMessage(final int messageToSend) {
		// A new Message each time; fast mode waits 100 ms and slow mode 10 ms.
		final Message message = new Message();
		message.what = messageToSend;
		handler.sendMessageDelayed(message, fastAnimation ? 100 : 10);
	}

	protected void sendMessageDelayed(final int messageToSend, final int delayMillis) {
		final Message message = new Message();
		message.what = messageToSend;
		handler.sendMessageDelayed(message, delayMillis);
	}

	/**
	 * Small and medium differ only in width, text size and row height; tablets get larger
	 * drawables than phones. Rows built before this call keep their old sizes.
	 */
	protected void applyViewSize(final eViewSize viewSize) {
		if (viewSize.equals(eViewSize.small)) {
			cellWidth = ScreenLayoutConfig.smallCellWidth;

			if (app.isTablet()) {
				circleDrawableId = R.drawable.orange_circle_30dp;
				boxDrawableId = R.drawable.orange_box_30dp;
				barDrawableId = R.drawable.purple_circle_bar_30dp;
			} else {
				circleDrawableId = R.drawable.orange_circle_20dp;
				boxDrawableId = R.drawable.orange_box_20dp;
				barDrawableId = R.drawable.purple_circle_bar_20dp;
			}

			cellTextSize = UiSizeConfig.bodyTextSize;
			rowHeight = ScreenLayoutConfig.smallRowHeight;
		} else if (viewSize.equals(eViewSize.medium)) {
			cellWidth = ScreenLayoutConfig.mediumCellWidth;

			if (app.isTablet()) {
				circleDrawableId = R.drawable.orange_circle_30dp;
				boxDrawableId = R.drawable.orange_box_30dp;
				barDrawableId = R.drawable.purple_circle_bar_30dp;
			} else {
				circleDrawableId = R.drawable.orange_circle_20dp;
				boxDrawableId = R.drawable.orange_box_20dp;
				barDrawableId = R.drawable.purple_circle_bar_20dp;
			}
			cellTextSize = UiSizeConfig.headerTextSize;
			rowHeight = ScreenLayoutConfig.mediumRowHeight;
		} else {
			cellWidth = ScreenLayoutConfig.largeCellWidth;

			if (app.isTablet()) {
				circleDrawableId = R.drawable.orange_circle;
				boxDrawableId = R.drawable.orange_box;
				barDrawableId = R.drawable.purple_circle_bar;
			} else {
				circleDrawableId = R.drawable.orange_circle_30dp;
				boxDrawableId = R.drawable.orange_box_30dp;
				barDrawableId = R.drawable.purple_circle_bar_30dp;
			}
			cellTextSize = UiSizeConfig.titleTextSize;
			rowHeight = ScreenLayoutConfig.largeRowHeight;
		}
	}
}
