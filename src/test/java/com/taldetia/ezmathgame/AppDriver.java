/*
 * Starts the app's activities from intents as the system would, resolving each through the package
 * manager and running the main looper. It then reads back what they show: table rows, popups,
 * toasts, visible texts, a screenshot and the game database. Tests chain the calls: launch or
 * start, then next for whatever the activity started, then idle or type to move an animation on.
 * All state lives in Robolectric, so every helper acts on the current test's application and
 * looper.
 */
package com.taldetia.ezmathgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** Runs the app as Android would: resolves each started intent and opens the activity. */
public class AppDriver {

	public static Activity start(Intent intent) throws Exception {
		// resolveActivity returns null when no activity matches, so the intent must name an
		// action, category or package that the manifest declares.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// A copy of the intent is passed, and setup takes the activity through create, start and
		// resume.
		Activity activity = Robolectric.buildActivity(activityClass, new Intent(intent)).setup().get();
		// Runs the tasks already due on the main looper before handing the activity back.
		idle(0);
		return activity;
	}

	public static Activity launch() throws Exception {
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	// Opens what the activity started last
	public static Activity next(Activity activity) throws Exception {
		// Takes the intent from the shadow's list of started activities, so each started intent is
		// opened once.
		return start(shadowOf(activity).getNextStartedActivity());
	}

	// Lets the app run for the given time
	public static void idle(long millis) {
		// Advances the main looper's clock, so delayed animation steps up to that time run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// Hands the finished activity's result to the one that started it
	public static void returnResult(Activity caller, Activity finished, int requestCode) {
		// This uses up the caller's pending start-for-result intent, so the caller must have
		// started one.
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	// The texts of a table row's cells, without the title cell
	public static String row(TableLayout table, int rowIndex) {
		TableRow row = (TableRow) table.getChildAt(rowIndex);
		StringBuilder text = new StringBuilder();
		// Starts at 1 to skip the title cell; every other cell must be a TextView.
		for (int i = 1; i < row.getChildCount(); i++) {
			text.append(((TextView) row.getChildAt(i)).getText());
		}
		return text.toString();
	}

	// Starts an operation's animation in learning mode
	public static MathAnimationBaseActivity animate(String operation, boolean evaluate, String... operands) throws Exception {
		// "ADD", for example, gives the action ending in MATH_ANIMATION_ADD.
		Intent intent = new Intent("com.taldetia.ezmathgame.MATH_ANIMATION_" + operation).putExtra("EvaluateUserInputs", evaluate);
		// Without operands, the activity picks its own numbers.
		if (operands.length > 0) {
			intent.putExtra("Operands", operands);
		}
		return (MathAnimationBaseActivity) start(intent);
	}

	// Types a digit button and lets the animation go on to the next wait
	public static void type(Activity activity, int digit) {
		int[] ids = {R.id.userInputZeroId, R.id.userInputOneId, R.id.userInputTwoId, R.id.userInputThreeId,
				R.id.userInputFourId, R.id.userInputFiveId, R.id.userInputSixId, R.id.userInputSevenId,
				R.id.userInputEightId, R.id.userInputNineId};
		// The digit indexes the id table, so only 0 to 9 are valid.
		activity.findViewById(ids[digit]).performClick();
		// One minute lets the animation react to the key and reach its next wait.
		idle(60000);
	}

	// The rows of the game's table, one line each
	public static String table(MathAnimationBaseActivity game) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < game.operandTable.getChildCount(); i++) {
			text.append(row(game.operandTable, i)).append('\n');
		}
		return text.toString();
	}

	// Reads the game database
	public static Cursor query(String sql) {
		// The file is opened read-only on each call, so each query sees what the app has written
		// so far.
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("ezg_mth_user.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY).rawQuery(sql, null);
	}

	public static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	// Answers the open alert
	public static void answer(boolean yes) {
		latestPopup().getContentView().findViewById(yes ? R.id.posButton : R.id.negButton).performClick();
		idle(0);
	}

	public static String latestToast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	public static ArrayList<String> texts(View view) {
		ArrayList<String> texts = new ArrayList<String>();
		// Only visible views count, and a group that isn't visible hides all its children. Empty
		// texts are skipped, and the order is depth-first.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return texts;
	}

	public static void writePng(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must be laid out, since a bitmap of zero width or height can't be made.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
