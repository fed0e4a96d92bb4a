/*
 * Uses the same switch scheme as the app framework's debug unit: each constant's name is the log
 * source, and its flag goes as EzLog.log's last argument. log, logDebug and logException all end
 * in logWithException with the class flag; only logError can override it with force.
 */
package com.taldetia.ezgamesframework.utils;

import com.taldetia.ezandroidlib.utils.EzLog;

/** Per-class debug log switches of the games framework and the logging helpers that honour them. */
public class EzGamesFrameworkDebugUnit {

    public enum eDebugOptionInClass {
        EzGamesSuiteBaseActivity(false),
        EzGamesBaseActivity(false),
        CustomRandGen(false),
        EzGamesUtils(false),
        DatabaseHelperForGames(false),
        DatabaseOpenHelper(false),
        DatabaseTableUtils(false),
        EzGamesUserActionLogs(false);

        /**
         * Every constant starts false, so with these values only a forced logError passes true.
         */
        private boolean enableLog;

        eDebugOptionInClass(boolean enableLog) {
            this.enableLog = enableLog;
        }

        public boolean isLogEnabled() {
            return enableLog;
        }
    }

    public static void log(eDebugOptionInClass option, String tag, String msg) {
        logWithException(option, tag, msg, null);
    }

    public static void logDebug(eDebugOptionInClass option, String tag, String msg) {
        log(option, tag, msg);
    }

    public static void logWithException(eDebugOptionInClass option, String tag, String msg, Exception ex) {
        EzLog.log(option.name(), tag, msg, ex, option.isLogEnabled());
    }

    public static void logException(eDebugOptionInClass option, String tag, String msg, Exception ex) {
        // Follows the class flag, unlike the app framework's logException, which always passes
        // true.
        logWithException(option, tag, msg, ex);
    }

    // Logs when either the class flag or force is set
    public static void logError(eDebugOptionInClass option, String tag, String msg, boolean force) {
        EzLog.log(option.name(), tag, msg, null, option.isLogEnabled() || force);
    }
}
