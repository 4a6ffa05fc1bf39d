/*
 * Thin wrappers over android.util.Log. The generic debug, error, int and boolean methods share one
 * tag. Each remaining method writes debug output under its own fixed tag, so lifecycle, result,
 * websocket and weex messages can be filtered separately in logcat.
 */
package com.alex.app.util;

import android.util.Log;

public class LogUtil {

    private final static String TAG = "sjj";
    private final static String TAG_ACTIVITY = "activityLifecycle";
    private final static String TAG_FRAGMENT = "fragmentLifecycle";
    private final static String TAG_OTHER = "other";
    private final static String TAG_RESULT = "result";
    private final static String TAG_WEBSOCKET = "websocket";
    private final static String TAG_WEEX = "weex";

    public static void logDebug(String content) {
        Log.d(TAG, content);
    }

    /**
     * The only method that logs at error level.
     */
    public static void logError(String content) {
        Log.e(TAG, content);
    }

    /**
     * Numbers and booleans are turned into text with String.valueOf, since Log takes only strings.
     */
    public static void logInt(int num) {
        Log.d(TAG, String.valueOf(num));
    }

    public static void logBoolean(boolean isSuccess) {
        Log.d(TAG, String.valueOf(isSuccess));
    }

    public static void logActivity(String content) {
        Log.d(TAG_ACTIVITY, content);
    }

    public static void logFragment(String content) {
        Log.d(TAG_FRAGMENT, content);
    }

    public static void logOther(String content) {
        Log.d(TAG_OTHER, content);
    }

    public static void logResult(String content) {
        Log.d(TAG_RESULT, content);
    }

    public static void logWebSocket(String content) {
        Log.d(TAG_WEBSOCKET, content);
    }

    public static void logWeex(String content) {
        Log.d(TAG_WEEX, content);
    }
}
