/*
 * A static logger shared by the whole process. init sets the listener and the echo flag, and
 * logUserAction formats each action and hands it on. Before init, or after a paused init, the
 * listener is null and actions get no further than logError.
 */
package com.taldetia.ezgamesframework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taldetia.eTutor.commonmin.utils.DateTimeUtils;

/**
 * Logs what the user does in the games: each action goes, with its time, to the listener the
 * application is.
 */
public class EzGamesUserActionLogs {

	public enum eUserActionType {
		EzMathGameAdd,
		EzMathGameSub,
		EzMathGameMult,
		EzMathGameDiv
	}

	public enum eUserActionState {
		Start,
		End
	}

	// Writes the actions, e.g. into the user database
	public interface ActionLogListener {
		void onUserAction(String actionTime, String actionType, String actionState, String actionDetails);
	}

	private static ActionLogListener listener = null;
	private static boolean echoToLog = false;

	/**
	 * The context is the listener when it is one. echo also writes each action to the debug log;
	 * paused drops the actions until the next init.
	 */
	public static void init(Context context, boolean echo, boolean paused) {
		echoToLog = echo;
		// A context that does not implement ActionLogListener also leaves the listener null, with
		// no warning.
		listener = (!paused && context instanceof ActionLogListener) ? (ActionLogListener) context : null;
	}

	// The operands, if any, are the action's details, separated by commas
	public static void logUserAction(eUserActionType type, eUserActionState state, String[] operands) {
		// For example, operands {"3", "4"} give "3,4"; null gives an empty string.
		String details = operands == null ? "" : TextUtils.join(",", operands);
		EzGamesFrameworkDebugUnit.logError(EzGamesFrameworkDebugUnit.eDebugOptionInClass.EzGamesUserActionLogs,
				"logUserAction", type + " " + state + " " + details, echoToLog);
		if (listener != null) {
			// Called on the caller's thread, with a timestamp down to the millisecond.
			listener.onUserAction(DateTimeUtils.formatDateTime("yyyy-MM-dd HH:mm:ss.SSS"), type.name(), state.name(), details);
		}
	}
}
