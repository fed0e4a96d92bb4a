package com.taldetia.ezmathgame;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.ezappframework.customwidgets.HorizontalScrollableButtonBar;
import com.taldetia.ezappframework.customwidgets.MultiImageButton;
import com.taldetia.ezappframework.customwidgets.RadioGroupPopup;
import com.taldetia.ezappframework.dimens.ScreenDimens;
import com.taldetia.ezgamesframework.EzGamesSuiteBaseActivity;
import com.taldetia.ezmathgame.utils.EzMathGameDebugUnit;

import java.util.ArrayList;

/**
 * Learning-mode screen where the user picks one of four operations from the title bar and types
 * the operands. The run button then launches the matching animation with those operands. Finishing
 * with RESULT_OK tells the caller to go on; RESULT_CANCELED means the user backed out.
 */
public class MathAnimationLauncherActivity extends EzGamesSuiteBaseActivity
		implements HorizontalScrollableButtonBar.OnButtonClickedListener, RadioGroupPopup.OptionListener {
	//****************************************************************************************
	// Members 
	//****************************************************************************************
	/* Debug switches */
	public static final EzMathGameDebugUnit.eDebugOptionInClass debugOption = EzMathGameDebugUnit.eDebugOptionInClass.MathAnimationLauncherActivity;
	
	/* Resource indices */
	private int[] operandIds = {R.id.operand0Id, R.id.operand1Id, R.id.operand2Id, R.id.operand3Id, R.id.operand4Id, R.id.operand5Id};
	
	/* Activity components */
	private View rootView = null;
	/**
	 * Tag of the last operation button pressed, 10000 to 10003; stays -1 until one is pressed.
	 */
	private int selectedOperation = -1;
	/**
	 * Text of the operand field read most recently, kept so the NumberFormatException handler in
	 * onClick can name the entry that failed.
	 */
	private String lastOperandText = null;
	private EzMathGameApp app = null;
	
	//****************************************************************************************
	// Methods from OnButtonClickedListener, RadioGroupPopup.OptionListener 
	//****************************************************************************************
	/* When the options button is pressed, select the appropriate menu to display */
	@Override
	protected void onOptionsButtonClicked(View optionButton)
	{
		// The popup returned here is shown as a language chooser; its selection arrives in
		// onOptionSelected under group 1000.
		RadioGroupPopup langPopup = app.getLanguagePopup();

		if (null != langPopup) {
			langPopup.prepare(app.getLanguageOrdinal() , this, optionButton);
			langPopup.setShown(true);
		}
	}
	/* When the app title is pressed */
	@Override
	protected void onAppTitleClicked()
	{
		// Alert id 3 is matched in confirmationAlertResponse, where confirming starts challenge
		// mode.
		showConfirmationAlert(getRootView(), getDefaultButtonId(), R.string.startChallengeModeStrId, 3);		
	}
	
	/* OnButtonClickedListener interface implementation */
	@Override
	public void onButtonClicked(int tag)
	{
		try {
			MultiImageButton multiImageButton = null;
			TextView operatorText = null;

			selectedOperation = tag;

			operatorText = (TextView) rootView.findViewById(R.id.animOperatorId);
			// Tags match those given to the title bar buttons in onCreate: 10000 addition, 10001
			// subtraction, 10002 multiplication, 10003 division.
			if (selectedOperation == 10000)  {
				// In addition mode, make operator invisible. User can enter up to six numbers to add
				resetOperandFields();
				// Undo the shorter division limit on the first field
				limitOperandLength(R.id.operand0Id, 6);
				operatorText.setVisibility(View.INVISIBLE);
			}
			else {
				final String operator;

				if (selectedOperation == 10002) operator = "x";
				else if (selectedOperation == 10003) operator = "\u00F7";
				else {
					operator = "-";
					// Set the operator font for subtraction
					if (selectedOperation == 10001) operatorText.setTypeface(app.getTypeface(), Typeface.BOLD);
				}

				// In all other modes, we support only one input and the mathematical operator is also visible
				final int numInputFields = operandIds.length;
				// Only operand0 stays visible. The other five fields are hidden but keep their
				// text, which readOperands does not read outside addition mode.
				for (int fieldCount = 0; fieldCount < numInputFields; ++fieldCount)
					setFieldVisible(operandIds[fieldCount], (fieldCount == 0));

				// Make the RHS operand visible
				setFieldVisible(R.id.rhsOperandId, true);
				operatorText.setText(operator);
				operatorText.setVisibility(View.VISIBLE);

				// Limit the sizes of the fields. Division uses shorter fields.
				if (selectedOperation == 10003) {
					// Division gets a five-digit dividend and a three-digit divisor; the others
					// allow six characters each side, so every entry fits an int for
					// Integer.valueOf.
					limitOperandLength(R.id.operand0Id, 5);
					limitOperandLength(R.id.rhsOperandId, 3);
				}
				else {
					limitOperandLength(R.id.operand0Id, 6);
					limitOperandLength(R.id.rhsOperandId, 6);
				}
			}

			// The run button starts hidden in onCreate and is shown once an operation has been
			// chosen.
			multiImageButton = (MultiImageButton) rootView.findViewById(R.id.runAnimId);
			multiImageButton.setVisibility(View.VISIBLE);
		}
		catch (Exception e) {
			EzMathGameDebugUnit.logWithException(MathAnimationLauncherActivity.debugOption, "onClick", e.getMessage(), e);
		}
	}
	/* RadioGroupPopup.OptionListener interface implementation */
	@Override
	public void onOptionSelected(RadioGroupPopup popupMenu, int groupId, int itemId, String itemTitleText)
	{
		if (popupMenu != null) {
			switch (groupId) {
				// Group 1000 is the language group of the popup opened in onOptionsButtonClicked.
				case 1000:
					popupMenu.setShown(false);
					// Language selected
					if (app.setLanguageFromTitle(itemTitleText, this)) {
						// Close the current activity
						finishWithResult(true);
					}
					break;
			}
		}
	}

	//****************************************************************************************
	// Methods from EzGamesSuiteBaseActivity 
	//****************************************************************************************
	/* EzGamesSuiteBaseActivity interface implementation */
	@Override
	protected int getDefaultButtonId()
	{
		return R.string.app_name;
	}
	/* Response of the user to a confirmation alert */
	@Override
	public void confirmationAlertResponse(boolean bConfirmed, int alertId)
	{
		try {
			// Alert 1 comes from onBackPressed and alert 3 from onAppTitleClicked.
			if (alertId == 1) {
				// Stop game confirmed
				if (bConfirmed) {
					finishWithResult(false);
				}
			}
			else if (alertId == 3 && bConfirmed) {
				// Start challenge mode confirmed
				app.setLanguageChangePending(false);
				// The pending language flag is cleared before returning RESULT_OK, so a caller
				// that checks it resumes the challenge rather than reopening this screen.
				finishWithResult(true);
			}
		}
		catch (Exception e) {
			EzMathGameDebugUnit.logWithException(debugOption, "confirmationAlertResponse", e.getMessage(), e);
		}
	}
	
	//****************************************************************************************
	// Methods from Activity 
	//****************************************************************************************
	/* When the back key is pressed, confirm by user */
	@Override
	public void onBackPressed()
	{
		// Skipped while an alert is up, so repeated back presses do not stack confirmation
		// dialogs.
		if (!isAlertShown()) {
			/* Ask the user to confirm */
			showConfirmationAlert(getRootView(), getDefaultButtonId(), R.string.stopGameStrId, 1);
		}
	}
	/* When the activity is created */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		HorizontalScrollableButtonBar buttonBarLayout = null;
		LinearLayout titleBar = null;
		TextView operatorText = null;
		MultiImageButton multiImageButton = null;

		try {
			super.onCreate(savedInstanceState);

			app = EzMathGameApp.getInstance();

			// Set the screen layout
			rootView = View.inflate(this, R.layout.math_animation_launcher_layout, null);
			setContentView(rootView);
			
			// Create the title bar
			titleBar = (LinearLayout) View.inflate(this, R.layout.math_anim_launcher_titlebar_layout, null);			
			buttonBarLayout = (HorizontalScrollableButtonBar) titleBar.findViewById(R.id.buttonBarId);
			// The four buttons below carry tags 10000 to 10003, which onButtonClicked switches on;
			// long clicks are turned off on each.
			buttonBarLayout.initButtonLayout(this, ScreenDimens.dialogRowHeight, ScreenDimens.dialogRowHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// Set it to receive all events
			buttonBarLayout.setOnButtonClickedListener(this);
			// Create and add the options
			buttonBarLayout.addButton(this, R.drawable.addition, 10000).setLongClickable(false);
			buttonBarLayout.addButton(this, R.drawable.subtraction, 10001).setLongClickable(false);
			buttonBarLayout.addButton(this, R.drawable.multiplication, 10002).setLongClickable(false);
			buttonBarLayout.addButton(this, R.drawable.division, 10003).setLongClickable(false);
			
			setViewStyle(titleBar, R.string.mathLearningModeTitleId);
               
			// All six operand fields start visible with the right-hand operand hidden, the
			// addition layout, although no operation is selected yet.
			resetOperandFields();
			
			// Operator text - set its size and clear it
			operatorText = (TextView) rootView.findViewById(R.id.animOperatorId);
			operatorText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 18);
			operatorText.setText("");
			
			// Start with the ready button
			multiImageButton = (MultiImageButton) rootView.findViewById(R.id.runAnimId);
			multiImageButton.addImage(R.drawable.run_1);
			multiImageButton.addImage(R.drawable.run);
			multiImageButton.addImage(R.drawable.run_2);
			// Tag 10004 is the value onClick matches to start the animation.
			multiImageButton.setTag(Integer.valueOf(10004));
			multiImageButton.setOnClickListener(this);
			multiImageButton.setVisibility(View.INVISIBLE);
			multiImageButton.startImageCycle();
		}
		catch (Exception e) {
			EzMathGameDebugUnit.logWithException(MathAnimationLauncherActivity.debugOption, "onCreate", e.getMessage(), e);
			// Any failure while building the screen closes it with RESULT_CANCELED, which also
			// clears the pending language flag.
			finishWithResult(false);
		}
	}
	/* When the buttons on the screen are clicked */
	@Override
	public void onClick(View button)
	{
		int buttonTag = -1;
		Exception processingException = null;
		
		try {
			// A view without an Integer tag throws here and ends in the generic handler, which
			// only logs.
			buttonTag = ((Integer) button.getTag()).intValue();
			switch (buttonTag) {
			case 10004:
				// User wants us to start the animation
				boolean allInputsOK = true;
				// In addition mode up to six operands are read; otherwise only operand0 and the
				// right-hand operand.
				String[] operands = readOperands(selectedOperation == 10000);
				// An empty read comes back as a one-element array holding null, so the length
				// check covers it as well.
				if ((operands == null) || (operands.length < 2)) {
					// At least two operands are needed
					app.showToastById(R.string.MathAnimFewerOpErrorStrId, true);
				}
				else {
					// Assume addition game is the default
					EzGamesUtils.eEzGamesType gameType = EzGamesUtils.eEzGamesType.addition;
					String gameIntentName = "com.taldetia.ezmathgame.MATH_ANIMATION_ADD";
					// Check the other operations
					if (selectedOperation == 10001) {
						gameType = EzGamesUtils.eEzGamesType.subtraction;
						// validateOperands rejects a second operand larger than the first;
						// multiplication skips this check.
						allInputsOK = validateOperands(operands, R.string.MathAnimSubSecOpErrorStrId);
						gameIntentName = "com.taldetia.ezmathgame.MATH_ANIMATION_SUB";
					}
					else if (selectedOperation == 10002) {
						gameType = EzGamesUtils.eEzGamesType.multiplication;
						gameIntentName = "com.taldetia.ezmathgame.MATH_ANIMATION_MULT";
					}
					else if (selectedOperation == 10003) {
						gameType = EzGamesUtils.eEzGamesType.division;
						allInputsOK = validateOperands(operands, R.string.MathAnimDivSecOpErrorStrId);
						gameIntentName = "com.taldetia.ezmathgame.MATH_ANIMATION_DIV";
					}
					if (allInputsOK) {
						// Launch the corresponding animation activity
						Intent intent = new Intent(gameIntentName);
						intent.putExtra("EzGameType", gameType.name());
						intent.putExtra("EvaluateUserInputs", true);
						intent.putExtra("MathBasicOpsChallenge", false);
						intent.putExtra("Operands", operands);
						// Request code 100270 is matched in onActivityResult.
						startActivityForResult(intent, 100270);
					}
				}
				// Exit the switch
				break;
			default:
				// Call the base method
				super.onClick(button);
				break;
			}
		}
		catch (NumberFormatException nfe) {
			// Non-numeric entry
			if (lastOperandText != null) {
				// readOperandInto never parses empty text, so this message names the entry that
				// failed to parse.
				if (!lastOperandText.isEmpty()) {
					// Launch an error
					app.showToastByText(String.format(String.valueOf(getText(R.string.MathAnimInvalidOpErrorStrId)), lastOperandText), true);
				}
			}
			processingException = nfe;
		}
		catch (Exception e) {
			processingException = e;
		}
		finally {
			// Completion is logged only when no exception was handled
			if (processingException == null) {
				EzMathGameDebugUnit.logWithException(MathAnimationLauncherActivity.debugOption, "onClick", "Completed processing", null);
			}
		}
		if (processingException != null) {
			// Logged outside finally so the message can include the text that failed.
			EzMathGameDebugUnit.logWithException(MathAnimationLauncherActivity.debugOption, "onClick", processingException.getMessage()+": Invalid value "+lastOperandText, processingException);
		}
	}
	/* Results from child activities */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) {
		case 100270:
			// With a language change pending this screen stays open; otherwise the caller gets
			// RESULT_OK.
			if (!app.isLanguageChangePending()) {
				// Return to the caller
				finishWithResult(true);
			}
			break;
		default:
			// Call the default method
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	/* Base class feature flags */
	@Override
	protected boolean isTitleBarShown() { return true; }
	@Override
	protected boolean isMessageBoxUsed() { return true; }
	@Override
	protected boolean isPortraitOnly() { return true; }
	
    /**
     * Shows the given message and returns false when the second operand exceeds the first; equal
     * values pass, so 7 and 7 is accepted.
     */
    private boolean validateOperands(final String[] operands, final int errorResourceId)
    {
    	boolean bSuccess = true;
    	int nFirstOp = -1;
    	int nSecondOp = -1;

    	nFirstOp = Integer.valueOf(operands[0]);
    	nSecondOp = Integer.valueOf(operands[1]);
    	// Second operand must be smaller than first, and a divisor must not be zero
		if (nSecondOp > nFirstOp || (selectedOperation == 10003 && nSecondOp == 0)) {					
			// Error message
			bSuccess = false;
			app.showToastByText(String.valueOf(getText(nSecondOp == 0 ? R.string.MathAnimDivZeroOpErrorStrId : errorResourceId)), true);
		}
		
		return bSuccess;
    	
    }
	/* Finish with result */
	private void finishWithResult(final boolean bComplete)
	{
		// RESULT_CANCELED also clears the pending language flag; RESULT_OK leaves it for the
		// caller to act on.
		setResult(bComplete ? RESULT_OK : RESULT_CANCELED);
		if (!bComplete) {
			app.setLanguageChangePending(false);
		}
		finish();		
	}
	/* Make all operand fields visible and hide the RHS operand */
	private void resetOperandFields()
	{
		for (int fieldCount = 0; fieldCount < operandIds.length; ++fieldCount)
			setFieldVisible(operandIds[fieldCount], true);
		setFieldVisible(R.id.rhsOperandId, false);
	}
	/* Limit the operand length to the specified value */
	private void limitOperandLength(final int resourceId, final int maxLength)
	{
		InputFilter[] filterArray = new InputFilter[1];
		InputFilter filter = new InputFilter.LengthFilter(maxLength);
		filterArray[0] = filter;
		EditText textField = (EditText) rootView.findViewById(resourceId);
		// setFilters replaces any earlier filters, so the field keeps only this one length limit.
		textField.setFilters(filterArray);
		
		// LengthFilter only acts on new input, so text already present is cut here. Switching from
		// subtraction to division turns 123456 into 12345.
		String inputText = String.valueOf(textField.getText());
		if (inputText != null) {
			if (inputText.length() > maxLength) {
				textField.setText(inputText.substring(0, maxLength));
			}
		}
	}
	/* Make the operand field visible or invisible */
	private void setFieldVisible(final int resourceId, final boolean bVisible)
	{
		EditText operandField = (EditText) rootView.findViewById(resourceId);
    	operandField.setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);   	
	}
	/* Return the array of operands */
	private String[] readOperands(final boolean bAdditionMode)
	{
		ArrayList<String> operandList = null;
		
		operandList = new ArrayList<String>();
		
		// For addition, we support a maximum of six, for others only one operand
		final int numOperandsToRead = bAdditionMode ? operandIds.length : 1;
		// Addition reads all six fields in order and skips empty ones, so entries 3, blank, 5 give
		// {"3", "5"}.
		for (int operandCount = 0; operandCount < numOperandsToRead; ++operandCount)
			readOperandInto(operandIds[operandCount], operandList);
		if (!bAdditionMode) {
			// Check the second operand also
			readOperandInto(R.id.rhsOperandId, operandList);
		}
		
		// Return the operandList as an array
		return operandList.toArray(new String[1]);
	}
	private void readOperandInto(final int resourceId, ArrayList<String> operandList)
	{
		TextView operandField = null;
		
		operandField = (TextView) rootView.findViewById(resourceId);
		// Stored before parsing so a failure can be reported with this text.
		lastOperandText = String.valueOf(operandField.getText());
		if (lastOperandText != null) {
			if (!lastOperandText.isEmpty()) {
				// Throws NumberFormatException for a non-numeric entry
				if (Integer.valueOf(lastOperandText) != null) {
					operandList.add(lastOperandText);
				}
			}
		}
	}
}
