/*
 * Base Activity for the Ez app screens. setContentView wraps each screen's view under an inflated
 * title bar, and the bar's title and options button route their clicks through onClick by tag.
 * Alerts are built in showAlertPopup and answered through confirmationAlertResponse. The options
 * menu is built from the app's challenge items and handled in onOptionsItemSelected. Behaviour
 * varies only through overridable hooks, each read at a fixed point, so an override takes effect
 * at the next setContentView call or menu creation.
 */
package com.taldetia.ezappframework;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetia.ezappframework.customwidgets.AlertPopup;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.dimens.ScreenDimens;

/**
 * Base of every screen of the Ez apps: the title bar over the screen's content, confirmation
 * alerts and the options menu (About, send scores, reward status). Subclasses change its
 * behaviour through the overridable hooks.
 */
public abstract class eTutorApplicationFramework extends Activity implements View.OnClickListener {
	// Tags of the title bar's views
	private static final int TITLE_TAG = 1020;
	/**
	 * Tags set on the title and options views; onClick ignores any other tag, and a view without a
	 * tag throws on unboxing.
	 */
	private static final int OPTIONS_TAG = 1021;
	// Options menu items
	private static final int MENU_ABOUT = 1;
	/**
	 * Item ids passed to menu.add and compared in onOptionsItemSelected.
	 */
	private static final int MENU_SEND_SCORES = 2;
	private static final int MENU_REWARD_STATUS = 3;

	// Shows and hides the progress view of the title bar
	public static class ProgressIndicator {
		private final View progressView;

		ProgressIndicator(View progressView) {
			this.progressView = progressView;
		}

		public void show(boolean shown) {
			progressView.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Set in onCreate from getApplication; null before then.
	 */
	protected BaseEzApplication app = null;
	protected String title = null;
	protected CustomPopupWindow aboutPopup = null;
	/**
	 * Created only when setContentView builds the title bar, so it stays null while
	 * isTitleBarShown is false; the score menu items and endSendScores use it.
	 */
	protected ProgressIndicator progressIndicator = null;
	/**
	 * At most one alert exists at a time; closeOpenPopup dismisses and clears it before a new one
	 * is made.
	 */
	private AlertPopup alertPopup = null;

	public abstract void showAboutDialog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseEzApplication) getApplication();
		// This runs inside the onCreate that subclasses call through super, so an override cannot
		// rely on fields a subclass sets after that call.
		if (isPortraitOnly()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Sets the screen's content under the title bar, which shows the logo, the title and the
	 * options button.
	 */
	@Override
	public void setContentView(View screenView) {
		if (!isTitleBarShown()) {
			super.setContentView(screenView);
			return;
		}
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		View titleBar = View.inflate(this, R.layout.title_bar_layout, null);
		((ImageView) titleBar.findViewById(R.id.titleLogoId)).setImageResource(getLogoResId());
		View titleText = titleBar.findViewById(R.id.titleTextId);
		titleText.setTag(Integer.valueOf(TITLE_TAG));
		titleText.setOnClickListener(this);
		View optionsButton = titleBar.findViewById(R.id.optionsBtnId);
		optionsButton.setTag(Integer.valueOf(OPTIONS_TAG));
		optionsButton.setOnClickListener(this);
		optionsButton.setVisibility(isOptionsButtonShown() ? View.VISIBLE : View.GONE);
		progressIndicator = new ProgressIndicator(titleBar.findViewById(R.id.progressViewId));
		rootLayout.addView(titleBar);
		// Zero height with weight 1 gives the screen view all the height the title bar leaves,
		// e.g. 1800 of 1920 px under a 120 px bar.
		rootLayout.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.setContentView(rootLayout);
	}

	@Override
	public void setContentView(int layoutResId) {
		// Inflating first routes XML layouts through the same title-bar wrapping.
		setContentView(View.inflate(this, layoutResId, null));
	}

	/**
	 * Titles the title bar and adds the given view to it. Without content set, the title bar is
	 * shown alone.
	 */
	protected void initContentView(View titleBarView, int titleId) {
		// Content counts as set when the title view exists; otherwise an empty screen is set,
		// which only gets a title view when isTitleBarShown is true.
		if (findViewById(R.id.titleTextId) == null) {
			setContentView(new LinearLayout(this));
		}
		((TextView) findViewById(R.id.titleTextId)).setText(titleId);
		if (titleBarView != null) {
			((ViewGroup) findViewById(R.id.titleBarContentId)).addView(titleBarView);
		}
	}

	// A null view means the title of the title bar
	protected void setTitleText(View view, String text) {
		((TextView) (view != null ? view : findViewById(R.id.titleTextId))).setText(text);
	}

	public View getRootView() {
		// The content frame, which holds whatever setContentView last set, including the title bar
		// root.
		return findViewById(android.R.id.content);
	}

	// Size in sp
	protected void styleTextView(View parent, int textViewId, int size, int color, Typeface typeface, boolean bold) {
		TextView textView = (TextView) parent.findViewById(textViewId);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		textView.setTextColor(color);
		textView.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
	}

	// Tags the view and makes this screen its click listener
	protected View findAndTagView(int viewId, Integer tag) {
		View view = findViewById(viewId);
		// onClick unboxes this tag, so passing null makes a click throw.
		view.setTag(tag);
		view.setOnClickListener(this);
		return view;
	}

	/**
	 * Asks a yes/no question; the answer goes to confirmationAlertResponse with the alert id.
	 */
	protected void showConfirmationAlert(View anchor, int titleId, int messageId, int alertId) {
		showAlertPopup(anchor, titleId, getString(messageId), alertId, true);
	}

	// Shows a message with an OK button
	protected void showAlert(View anchor, int titleId, String message, int alertId) {
		showAlertPopup(anchor, titleId, message, alertId, false);
	}

	private void showAlertPopup(View anchor, int titleId, String message, final int alertId, boolean withNegative) {
		// Closing first keeps a single popup open, and it also dismisses the about dialog.
		closeOpenPopup();
		alertPopup = new AlertPopup(this, ScreenDimens.nearFullShortSide, ViewGroup.LayoutParams.WRAP_CONTENT, titleId,
				message, new View.OnClickListener() {
					@Override
					public void onClick(View button) {
						closeOpenPopup();
						// Any button other than posButton counts as a refusal; e.g. negButton
						// gives false.
						confirmationAlertResponse(button.getId() == Ids.posButton, alertId);
					}
				});
		if (!withNegative) {
			alertPopup.hideButton(false);
		}
		alertPopup.showAt(anchor, Gravity.CENTER, 0, 0);
	}

	public boolean isAlertShown() {
		return alertPopup != null && alertPopup.isShowing();
	}

	// Closes an open alert or about dialog; says whether one was open
	protected boolean closeOpenPopup() {
		// Read before dismissing, because dismissing changes isShowing.
		boolean wasOpen = isAlertShown() || (aboutPopup != null && aboutPopup.isShowing());
		if (alertPopup != null) {
			alertPopup.dismiss();
			alertPopup = null;
		}
		if (aboutPopup != null) {
			// aboutPopup keeps its reference after dismissal, unlike alertPopup.
			aboutPopup.dismiss();
		}
		return wasOpen;
	}

	// The answer to a confirmation alert
	public void confirmationAlertResponse(boolean confirmed, int alertId) {
	}

	// Sending the scores has ended
	protected void endSendScores() {
		progressIndicator.show(false);
	}

	protected void openDownloadLink(String url) {
		// Throws ActivityNotFoundException when no installed app handles the link.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!isMenuEnabled()) {
			// Returning false shows no menu, so with the default isMenuEnabled a screen has no
			// menu and the options button opens nothing.
			return false;
		}
		menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, R.string.aboutStrId);
		if (isOnlineEnabled()) {
			// Each title is the first entry of app.getChallengeMenuItems for the flag pair given.
			menu.add(Menu.NONE, MENU_SEND_SCORES, Menu.NONE, app.getChallengeMenuItems(true, false).get(0));
			menu.add(Menu.NONE, MENU_REWARD_STATUS, Menu.NONE, app.getChallengeMenuItems(false, true).get(0));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_ABOUT) {
			showAboutDialog();
		} else if (item.getItemId() == MENU_SEND_SCORES || item.getItemId() == MENU_REWARD_STATUS) {
			// The progress view stays visible until checkSendScores leads to endSendScores; the
			// default does that at once.
			progressIndicator.show(true);
			checkSendScores(item.getItemId() == MENU_SEND_SCORES);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		int tag = (Integer) view.getTag();
		if (tag == TITLE_TAG) {
			onAppTitleClicked();
		} else if (tag == OPTIONS_TAG) {
			onOptionsButtonClicked(view);
		}
	}

	// Overridable hooks
	protected boolean isMenuEnabled() {
		return false;
	}

	protected int getLogoResId() {
		return R.drawable.logo;
	}

	// Style of popup menus; -1 for the default one
	protected int getPopupStyle() {
		return -1;
	}

	// Sends the scores, or checks the reward status; this screen sends none
	protected void checkSendScores(boolean sendScores) {
		endSendScores();
	}

	// Screens that send scores; only their menu offers the score items
	protected boolean isOnlineEnabled() {
		// Read only in onCreateOptionsMenu, which also needs isMenuEnabled to be true.
		return false;
	}

	protected boolean isOnlineMode() {
		return false;
	}

	protected boolean isSecondButtonEnabled() {
		return false;
	}

	protected boolean isTitleBarShown() {
		// Read when setContentView runs; changing it afterwards does not rebuild the screen.
		return true;
	}

	protected boolean isMessageBoxUsed() {
		return false;
	}

	protected boolean isPortraitOnly() {
		return false;
	}

	protected boolean isOptionsButtonShown() {
		// Read once in setContentView; the button is GONE when this is false, so the bar keeps no
		// space for it.
		return true;
	}

	protected void onOptionsButtonClicked(View optionsButton) {
		// The default path goes from the options button to showOptionsPopup to openOptionsMenu,
		// which shows what onCreateOptionsMenu built.
		showOptionsPopup(optionsButton);
	}

	protected void onAppTitleClicked() {
		// The default showStartDialog is empty, so a title tap does nothing unless it is
		// overridden.
		showStartDialog();
	}

	protected void showOptionsPopup(View anchorView) {
		openOptionsMenu();
	}

	// Screens that offer to start another mode show it here
	protected void showStartDialog() {
	}

	protected boolean isAnswerAllowed() {
		return false;
	}

	protected boolean isHintEnabled() {
		return false;
	}

	protected boolean isTimerEnabled() {
		return false;
	}

	protected void setTextWithAnimation(TextView textView, String text, boolean lastAnimation) {
		// The default shows the text at once and ignores lastAnimation.
		textView.setText(text);
	}
}
