/*
 * Each enum constant's name is also the log source and carries its own on/off switch, and the
 * helpers pass that switch, or an override, as EzLog.log's last argument.
 */
package com.taldetia.ezappframework.util;

import com.taldetia.ezandroidlib.utils.EzLog;

/** Per-class debug log switches of the app framework and the logging helpers that honour them. */
public class EzAppLibraryDebugUnit {

    public enum eDebugOptionInClass {
        EzCommonBaseApplication(false),
        eTutorApplicationFramework(false),
        CustomPopupAlert(false),
        CustomPopupWindow(false),
        CustomRadioGroup(false),
        TwoFieldInputPrompter(false);

        /**
         * Set once at construction; every constant starts false, so with these values only forced
         * messages and exceptions pass true.
         */
        private boolean enableLog;

        eDebugOptionInClass(boolean enableLog) {
            this.enableLog = enableLog;
        }

        public boolean isLogEnabled() {
            return enableLog;
        }
    }

    public static void logDebug(eDebugOptionInClass option, String tag, String msg) {
        EzLog.log(option.name(), tag, msg, null, option.isLogEnabled());
    }

    // Logs when either the class flag or force is set
    public static void logMessage(eDebugOptionInClass option, String tag, String msg, boolean force) {
        EzLog.log(option.name(), tag, msg, null, option.isLogEnabled() || force);
    }

    public static void logException(eDebugOptionInClass option, String tag, String msg, Exception ex) {
        // Always passes true, unlike logDebug, so exceptions are handed on whatever the class flag
        // says.
        EzLog.log(option.name(), tag, msg, ex, true);
    }
}
