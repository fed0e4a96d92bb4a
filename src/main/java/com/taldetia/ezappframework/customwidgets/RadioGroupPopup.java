/*
 * Wraps a platform RadioGroup, with one radio button per option string, in a drop-down
 * CustomPopupWindow with a bordered background. Each button's id is 9000 plus its position, and
 * the checked-change callback turns the id back into an index to report the tag, index and option
 * text to the current listener. The expected order is prepare to set the selection, listener and
 * anchor, then setShown(true) to drop it below the anchor, then setShown(false), which dismisses
 * the popup and clears the listener and anchor.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taldetia.ezappframework.Drawables;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.util.ArrayList;

public class RadioGroupPopup {

	// Debug flags
	private static EzAppLibraryDebugUnit.eDebugOptionInClass debugThisClass =
							EzAppLibraryDebugUnit.eDebugOptionInClass.CustomRadioGroup;


	// Listener to listen for selection
	public interface OptionListener {
		/**
		 * tag is the integer given to the constructor, so one listener can tell several popups
		 * apart.
		 */
		void onOptionSelected(RadioGroupPopup source, int tag, int selectedIndex, String selectedOption );
	}

	// Underlying group
	private RadioGroup radioGroup;

	// popup containing the radio group
    private CustomPopupWindow popup = null;

    // Tag to distinguish the calling of this widget
    private int tag = 0;

    // Index of the selected radio box
    private int selectedIndex = 0;

    // Full list of options
    private ArrayList<String> options = null;

    // The current listener
    private OptionListener listener = null;
    
    // The current anchor view
    View anchorView = null;
    
    
	public RadioGroupPopup(Context context, ArrayList<String> optionsList, int tag ) {
		this.tag = tag;
		listener = null;
		options = optionsList;
		anchorView = null;
		
		// Create the Radio group
		radioGroup = new RadioGroup(context);
		
		RadioGroup.LayoutParams params = new  RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins( 10, 0, 10, 0);
		radioGroup.setLayoutParams(params);

		// Radio button ids start at 9000
		int idx = 0;
		// Option i gets id 9000 + i. For three options the ids are 9000, 9001 and 9002.
		for ( String str : optionsList ) {
			RadioButton radioButton = new RadioButton(context);
			RadioGroup.LayoutParams params1 = new  RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			radioButton.setLayoutParams(params1);
			radioButton.setPadding(20, 10, 20, 10);
			radioButton.setSelected(false);
			radioButton.setId(idx + 9000);
			radioButton.setText(str);
			radioButton.setTextSize( TypedValue.COMPLEX_UNIT_PT, 14f );
			radioButton.setTextColor(Color.BLACK);
			radioGroup.addView(radioButton);
			idx++;
		}
	
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The offset is removed again, so id 9002 becomes index 2 and reports
				// options.get(2).
				selectedIndex = checkedId - 9000;
				if ( listener != null ) {
					listener.onOptionSelected( RadioGroupPopup.this, tag, selectedIndex, options.get(selectedIndex) );
				}
			}
		});
		// Select the first item
		selectedIndex = 0;
		// No listener is stored yet at this point, so checking the first item reports nothing.
		radioGroup.check( 9000 + selectedIndex );
		
		// Create the popup window
		popup = CustomPopupWindow.createWithGroup(
                context, radioGroup,
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT,
                true, true, null);
        // Replaces the transparent background set by the factory with the bordered drawable.
        popup.setBackgroundDrawable(context.getResources().getDrawable(Drawables.border_radio_group));

	}

	
	/**
	 * An index outside 0 to size-1 leaves the current selection unchanged. The check happens
	 * before the new listener is stored, so a change it causes is reported to whatever listener
	 * was stored before.
	 */
	public void prepare( int selectedIndex, OptionListener listener, View anchorView ) {
		if ( selectedIndex >= 0 && selectedIndex < options.size() ) {
			this.selectedIndex = selectedIndex;
			radioGroup.check( 9000 + selectedIndex );
		}
		this.listener = listener;
		this.anchorView = anchorView;
	}
	
	/**
	 * Hiding also clears the anchor and listener, so prepare must be called again before the next
	 * show.
	 */
	public void setShown( boolean shown ) {
		this.radioGroup.setVisibility( shown?  View.VISIBLE : View.GONE );
		if ( shown ) {
			popup.showAsDropDown(this.anchorView);
		} else {
			popup.dismiss();
			this.anchorView = null;
			this.listener = null;
		}
	}
}
