package com.taldetia.ezmathgame.utils;

import com.taldetia.ezandroidlib.utils.EzLog;

/** Per-class debug log switches and the logging helpers that honour them. */
public class EzMathGameDebugUnit {

    /**
     * One constant per class that logs through this unit. The flag is fixed in the constant, so
     * turning a class's logging on or off means editing its entry here.
     */
    public enum eDebugOptionInClass {
        EzMathApplication(false),
        EzMathGameApp(false),
        MathAnimationBaseActivity(false),
        MathBasicOpChallengeActivity(true),
        MathAddAnimationActivity(false),
        MathDivAnimationActivity(false),
        MathMultAnimationActivity(false),
        MathSubAnimationActivity(false),
        MathAnimationLauncherActivity(false);

        private boolean enableLog;

        eDebugOptionInClass(boolean enableLog) {
            this.enableLog = enableLog;
        }

        public boolean isLogEnabled(){
            return enableLog;
        }

    }   // enum

    /** @param option Debug option whose flag decides whether the message is logged.
     *  @param tag TAG used .. normally 'classname'
     *  @param msg Message */
    public static void log( eDebugOptionInClass option, String tag, String msg) {
        // Same as logWithException with no exception attached.
        logWithException( option, tag, msg, null );
    }

    public static void logWithException( eDebugOptionInClass option, String tag, String msg, Exception ex) {

        // The constant's name is passed along with the tag, and its flag decides whether the
        // message is logged.
        EzLog.log( option.name(), tag, msg, ex, option.isLogEnabled()  );
    }   // logWithExc

    /** @param option If option not debug enabled, use the 'isDebugEnableNeeded' to decide go for this Msg.
     *  @param tag TAG used .. normally 'classname'
     *  @param msg Message */
    public static void logWithForce( eDebugOptionInClass option, String tag, String msg, boolean isDebugEnableNeeded ) {
        // Logs when either the class flag or isDebugEnableNeeded is true.
        EzLog.log( option.name(), tag, msg, null, option.isLogEnabled() || isDebugEnableNeeded );
    }
}   // class
