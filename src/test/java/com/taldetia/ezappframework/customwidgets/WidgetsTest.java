/*
 * Drives the custom popup widgets inside a Robolectric activity and checks what each one shows and
 * how its buttons, toggles and listeners behave. Each test builds a widget and shows it against
 * the activity's decor view. It then clicks child views by id and asserts on texts, visibility and
 * the widget's own state. String resources resolve to their default values, so the expected titles
 * and labels are those texts.
 */
package com.taldetia.ezappframework.customwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldetia.ezappframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a freshly set-up activity, with
	 * its decor view as the popup anchor.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final View root = activity.getWindow().getDecorView();

	/**
	 * The child with the given id must be a TextView, or the cast throws.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void alertShowsTitleAndMessageAndClosesOnEitherButton() {
		AlertPopup alert = new AlertPopup(activity, 400, ViewGroup.LayoutParams.WRAP_CONTENT, R.string.stopGameStrId,
				"Scores are kept.", null, " Bye.");
		alert.showAt(root, Gravity.CENTER, 0, 0);
		// The shown view is taken from Robolectric's record of the latest popup window the
		// application opened.
		View content = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("Stop the game?", text(content, R.id.titleViewId));
		// The message parts are joined as they are: "Scores are kept." and " Bye." give "Scores
		// are kept. Bye.", and the null part adds nothing.
		assertEquals("Scores are kept. Bye.", text(content, R.id.messageTextId));
		content.findViewById(R.id.negButton).performClick();
		assertFalse(alert.isShowing());

		// With true the positive button goes and the negative one stays visible.
		alert.hideButton(true);
		assertEquals(View.GONE, content.findViewById(R.id.posButton).getVisibility());
		assertEquals(View.VISIBLE, content.findViewById(R.id.negButton).getVisibility());
	}

	@Test
	public void twoFieldPromptKeepsBothTextsOnConfirmAndTogglesTheSecond() {
		// A one-element array lets the anonymous listener set a flag that the test reads
		// afterwards.
		final boolean[] dismissed = {false};
		TwoFieldInputPrompter prompt = new TwoFieldInputPrompter(activity, 400, ViewGroup.LayoutParams.WRAP_CONTENT,
				R.string.updateStrId, R.string.deviceIdStrId, R.string.sendScoreStrId,
				new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						dismissed[0] = true;
					}
				}, "first", null, true);
		View content = prompt.getContentView();
		prompt.showAtLocation(root, Gravity.CENTER, 0, 0);
		assertEquals("Update", text(content, R.id.titleViewId));
		assertEquals("Device id", text(content, R.id.firstFieldLabelId));
		assertEquals("Send scores", text(content, R.id.secondFieldLabelId));
		assertEquals("first", text(content, R.id.firstFieldTextId));
		EditText second = (EditText) content.findViewById(R.id.secondFieldTextId);
		second.setText("secret");
		// The eye button toggles the second field: the first click shows the text plainly and the
		// second masks it again.
		content.findViewById(R.id.pwdViewButton).performClick();
		assertTrue(second.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		content.findViewById(R.id.pwdViewButton).performClick();
		assertTrue(second.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Confirming keeps both typed texts readable after the popup closes, and it calls the
		// dismiss listener.
		content.findViewById(R.id.posButton).performClick();
		assertTrue(prompt.isConfirmed());
		assertEquals("first", prompt.getFirstText());
		assertEquals("secret", prompt.getSecondText());
		assertTrue(dismissed[0]);

		// This prompt has zero resource ids, a null listener and null texts, and false as the last
		// argument hides the password toggle.
		prompt = new TwoFieldInputPrompter(activity, 400, 400, 0, 0, 0, null, null, null, false);
		assertEquals(View.GONE, prompt.getContentView().findViewById(R.id.pwdViewButton).getVisibility());
		prompt.showAtLocation(root, Gravity.CENTER, 0, 0);
		prompt.getContentView().findViewById(R.id.negButton).performClick();
		assertFalse(prompt.isShowing());
		assertFalse(prompt.isConfirmed());
		// Cancelling leaves the prompt unconfirmed and reports no first text.
		assertNull(prompt.getFirstText());
	}

	@Test
	public void radioGroupReportsTheChoiceUntilHidden() {
		final ArrayList<String> chosen = new ArrayList<String>();
		// The last argument, 5, is a tag that the listener gets back unchanged.
		RadioGroupPopup popup = new RadioGroupPopup(activity, new ArrayList<String>(Arrays.asList("One", "Two", "Three")), 5);
		RadioGroupPopup.OptionListener listener = new RadioGroupPopup.OptionListener() {
			@Override
			public void onOptionSelected(RadioGroupPopup source, int tag, int selectedIndex, String selectedOption) {
				chosen.add(tag + ":" + selectedIndex + ":" + selectedOption);
			}
		};
		// Index 2 is preselected, so the third radio button is checked when shown.
		popup.prepare(2, listener, root);
		popup.setShown(true);
		PopupWindow window = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
		RadioGroup group = (RadioGroup) ((ViewGroup) window.getContentView().findViewById(R.id.scroll_view_layout_id)).getChildAt(0);
		assertEquals(View.GONE, window.getContentView().findViewById(R.id.titleViewId).getVisibility());
		assertTrue(((RadioButton) group.getChildAt(2)).isChecked());
		group.getChildAt(1).performClick();
		// The listener gets the tag, the index and the option text: here 5, 1 and "Two".
		assertEquals("[5:1:Two]", chosen.toString());
		popup.setShown(false);
		assertFalse(window.isShowing());
		// Once the popup is hidden, a click no longer reaches the listener, so the list keeps its
		// single entry.
		group.getChildAt(0).performClick();
		assertEquals(1, chosen.size());
	}

	@Test
	public void titledPopupsHoldTheGroupOrTheTwoPaneBar() {
		RadioGroup group = new RadioGroup(activity);
		// Given a group and a title, the popup shows the title and puts the group first in its
		// scrolling layout.
		CustomPopupWindow withGroup = CustomPopupWindow.createWithGroup(activity, group, 300, 300, true, true, "Pick one");
		assertEquals("Pick one", text(withGroup.getContentView(), R.id.titleViewId));
		assertEquals(group, ((ViewGroup) withGroup.getContentView().findViewById(R.id.scroll_view_layout_id)).getChildAt(0));
		assertTrue(withGroup.isOutsideTouchable());

		CustomPopupWindow withTitle = CustomPopupWindow.createWithTitle(activity, "Card", 300, 300,
				R.drawable.about_dialog_bgnd, 0.3f, 11, 12);
		// The title bar is found by the id 90001, and its first child holds the title text.
		TwoPaneTitleBar bar = (TwoPaneTitleBar) withTitle.getContentView().findViewById(90001);
		assertEquals("Card", ((TextView) bar.getChildAt(0)).getText().toString());
		// Equal-length arrays are accepted, and the second array is joined with newlines into the
		// view with id 12, the last argument above. Arrays of different lengths return false.
		assertTrue(bar.setSplitTexts(new String[] {"a", "b"}, new String[] {"1", "2"}, true));
		assertEquals("1\n2", text(bar, 12));
		assertFalse(bar.setSplitTexts(new String[] {"a"}, new String[] {"1", "2"}, true));
		assertTrue(withTitle.isFocusable());

		// With an empty title, the content view is cast straight to the bar, and its title child
		// is gone.
		TwoPaneTitleBar untitled = (TwoPaneTitleBar) CustomPopupWindow.createWithTitle(activity, "", 300, 300,
				R.drawable.about_dialog_bgnd, 0.3f, 11, 12).getContentView();
		assertEquals(View.GONE, untitled.getChildAt(0).getVisibility());
	}
}
