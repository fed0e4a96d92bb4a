/*
 * Starts the game. It copies the extras another Ez app may send into the application's challenge
 * fields, or resets them for a home-screen start, then runs initEzApp and acts on the code its
 * handler receives.
 */
package com.taldetia.ezgamesframework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;

import java.util.ArrayList;

/**
 * The app's start: takes what another Ez app starts the game with, sets the app up and opens the
 * game's first screen, handing that screen's result on to the caller.
 */
public class EzGamesStartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EzGamesBaseApplication app = (EzGamesBaseApplication) getApplication();
		Intent intent = getIntent();
		String gameType = intent.getStringExtra("EzGameType");
		// The game type extra alone decides which start this is. The other extras are optional and
		// fall back to the defaults given here; missing scores are left null.
		if (gameType != null) {
			// Started by another Ez app
			app.gameInitiator = EzGamesBaseApplication.eGameInitiator.EzApp;
			app.setGameType(gameType);
			app.operands = intent.getStringArrayExtra("Operands");
			app.evaluateUserInputs = intent.getBooleanExtra("EvaluateUserInputs", true);
			app.gameScores = (ArrayList<EzGameScore>) intent.getSerializableExtra("GameScoresAtStart");
		} else {
			app.resetChallengeMode();
			app.setGameType(EzGamesUtils.eEzGamesType.MathGames.name());
		}
		app.initEzApp(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2005) {
					// FLAG_ACTIVITY_FORWARD_RESULT hands this activity's caller on to the game
					// screen, so the game screen's result goes to that caller. finish follows so
					// this screen leaves the stack.
					startActivity(app.getLaunchIntent().addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
					finish();
				} else if (msg.what == 2006 || msg.what == 2007) {
					finish();
				}
			}
		});
	}
}
