/*
 * A focusable, transparent-background popup asking for two text values, laid out from an inflated
 * layout with optional title, labels and initial texts. Confirm, cancel and an optional visibility
 * toggle for the second field all go through one onClick, which tells them apart by integer tags.
 * Confirm saves both fields and marks the prompt confirmed before dismissing. Cancel only
 * dismisses. The caller's OnDismissListener then runs and can read isConfirmed and the saved
 * texts.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldetia.ezappframework.Ids;
import com.taldetia.ezappframework.Layouts;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

public class TwoFieldInputPrompter extends CustomPopupWindow implements View.OnClickListener{

	// Debug flags
	private static EzAppLibraryDebugUnit.eDebugOptionInClass debugThisClass =
				EzAppLibraryDebugUnit.eDebugOptionInClass.TwoFieldInputPrompter;

    /**
     * Set to true only by the confirm button, and never reset.
     */
    private boolean confirmed = false;
    private EditText firstEditText = null;
    private EditText secondEditText = null;
    private ImageButton posButton = null;
    private ImageButton negButton = null;
    /**
     * Starts false, so the first toggle click shows the second field's text in plain form.
     */
    private boolean pwdIsVisible = false;
    
    /**
     * Filled only on confirm; both fields stay null after a cancel or an outside dismiss.
     */
    private String firstText = null;
    private String secondText = null;
    
    
	public TwoFieldInputPrompter( Context context, int width, int height, int titleResourceId,
								int firstPromptResourceId, int secondPromptResourceId, PopupWindow.OnDismissListener listener,
								String firstInitText,  String secondInitText, boolean allowPwd) {
		super( context, 
				(LinearLayout)View.inflate(context, Layouts.two_field_input_prompt_layout, null ),
				width, height, true, true );

		// Set the dismiss listener
		this.setOnDismissListener(listener);

		// Returns the layout inflated in the super call, which is where every child view below is
		// looked up.
		LinearLayout layout = (LinearLayout)this.getContentView();
		
		// A resource id of 0 means "not given" here and for both labels, leaving the layout's own
		// text in place.
		if ( titleResourceId != 0 ) {
	        CustomTitleBar.setupTitle(layout, titleResourceId);
		}
		
		if ( firstPromptResourceId  != 0 ) {
			TextView firstTextView = (TextView)layout.findViewById(Ids.firstFieldLabelId);
			firstTextView.setText( firstPromptResourceId );
		}

		firstEditText = (EditText)layout.findViewById(Ids.firstFieldTextId);
        // Null or empty initial text leaves the field as the layout defines it.
        if ( firstInitText != null && !firstInitText.isEmpty()) {
        	firstEditText.setText(firstInitText );
        }

		if ( secondPromptResourceId  != 0 ) {
	        TextView secondTextView = (TextView)layout.findViewById(Ids.secondFieldLabelId);
	        secondTextView.setText(secondPromptResourceId);
		}

		secondEditText = (EditText)layout.findViewById(Ids.secondFieldTextId);
        if ( secondInitText != null && !secondInitText.isEmpty()) {
            secondEditText.setText( secondInitText );
        }

        // Button tags: 1089 = confirm, 1090 = cancel, 1091 = toggle password visibility
        posButton = (ImageButton) layout.findViewById(Ids.posButton);
        posButton.setTag(Integer.valueOf(1089));
        posButton.setOnClickListener( this );

        negButton = (ImageButton) layout.findViewById(Ids.negButton);
        negButton.setTag(Integer.valueOf(1090));
        negButton.setOnClickListener( this );

        CustomImageButton pwdViewButton = (CustomImageButton)layout.findViewById(Ids.pwdViewButton);
        // Without password support the toggle is hidden and gets no tag or listener, so only the
        // two tagged buttons reach onClick.
        if ( allowPwd ) {

        	pwdViewButton.setTag(Integer.valueOf(1091));

        	pwdViewButton.setOnClickListener( this );
        } else {
        	pwdViewButton.setVisibility( View.GONE );
        }
	}

	public String getFirstText() {
		return firstText;
	}

	public String getSecondText() {
		return secondText;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	@Override
	public void onClick(View v) {

		// Relies on every registered view carrying an Integer tag, set in the constructor.
		int _tag = (Integer)v.getTag();
		switch (_tag) {
			// Both texts are read before the fall-through to dismiss, so they are already set when
			// the dismiss listener runs.
			case 1089:
				confirmed = true;
				firstText = firstEditText.getText().toString();
				secondText = secondEditText.getText().toString();
				// falls through to dismiss
			case 1090:
				this.dismiss();
				break;
			case 1091:
				// Only the second field switches between showing its characters and masking them.
				pwdIsVisible = !pwdIsVisible;
                if (pwdIsVisible) {
                	secondEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                	secondEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
				
				break;
				
			default:
				
		}
	}
}
