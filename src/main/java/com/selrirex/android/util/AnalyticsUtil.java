/*
 * Wraps the MobclickAgent analytics SDK in static calls. Setup turns off the SDK's automatic
 * activity-duration tracking, debug mode and uncaught-exception capture, so each screen reports
 * its own start and end.
 */
package com.selrirex.android.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtil {

    public static void initAnalytics(Context context) {
        context.getApplicationContext();
        configureAnalytics();
    }

    private static void configureAnalytics() {
        // With automatic activity tracking off, each screen must pair onPageStart with onPageEnd
        // itself.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    public static void reportError(Context context, String errorInfo) {
        MobclickAgent.reportError(context, errorInfo);
    }

    public static void reportException(Context context, Throwable throwable) {
        MobclickAgent.reportError(context, throwable);
    }

    public static void onAppKilled(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    public static void onPageStart(Context context, CharSequence className) {
        // Appending an empty string turns the CharSequence into the String the SDK takes; a null
        // name becomes "null".
        MobclickAgent.onPageStart(className + "");
        MobclickAgent.onResume(context);
    }

    public static void onPageEnd(Context context, CharSequence className) {
        MobclickAgent.onPageEnd(className + "");
        MobclickAgent.onPause(context);
    }
}
