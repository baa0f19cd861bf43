// Stand-in for the maker's unserved log library (com.yeung.log): writes to Android's log.
package com.yeung.log;

import android.util.Log;

/**
 * Writes the app's log lines to Android's log under the tag given to init.
 */
public final class AppLogger {
    private static String tag = "AppLogger";
    private static LogConfig config = new LogConfig();

    private AppLogger() {
    }

    public static void init(String logTag, LogConfig logConfig) {
        tag = logTag;
        config = logConfig;
    }

    public static void log(String msg) {
        if (config.enabled) {
            Log.println(config.level, tag, msg);
        }
    }

    public static void log(String msg, Throwable e) {
        if (config.enabled) {
            Log.println(config.level, tag, msg + '\n' + Log.getStackTraceString(e));
        }
    }

    public static void error(String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
