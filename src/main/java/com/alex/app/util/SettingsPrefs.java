/*
 * Reads and writes user settings in two private SharedPreferences files. USER_PREFERENCE holds
 * background, ignored-version, text-size, time-delta, location-sharing and network keys, and
 * SHARE_WEIBO holds the location switch and the report-reason list. Getters supply a default when
 * a key is absent. Writers save through apply(), which updates memory at once and writes to disk
 * in the background.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import java.util.List;

public class SettingsPrefs {
    private static final String KEY_BLACK_BG = "BlackBg";
    private static final String KEY_IGNORE_UPDATE_NEW_VERSION = "IgnoreVersion";
    private static final String KEY_NET_SET = "NetSet";
    private static final String KEY_SHARE_LOC = "ShareLoc";
    private static final String KEY_SHARE_WEIBO_LOCATION = "location_switch";
    private static final String KEY_SHARE_WEIBO_REPORT_REASON = "report_reason";
    private static final String KEY_TEXT_SIZE = "TextSize";
    private static final String KEY_TIME_DELTA = "TimeDelta";
    public static final String SHARE_WEIBO = "ShareWeibo";
    public static final String USER_PREFERENCE = "UserPreference";

    public static boolean isFeatureEnabled(Context context) {
        return true;
    }

    public static void setReserved(Context context, boolean enable) {
    }

    public static boolean isBlackBackground(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; the default is
        // false.
        return context.getSharedPreferences(USER_PREFERENCE, 0).getBoolean(KEY_BLACK_BG, false);
    }

    public static void setBlackBackground(Context context, boolean isBlackBg) {
        Editor editor = context.getSharedPreferences(USER_PREFERENCE, 0).edit();
        editor.putBoolean(KEY_BLACK_BG, isBlackBg);
        editor.apply();
    }

    public static String getIgnoreVersion(Context context) {
        // Returns an empty string when no version has been stored.
        return context.getSharedPreferences(USER_PREFERENCE, 0).getString(KEY_IGNORE_UPDATE_NEW_VERSION, "");
    }

    public static int getTextSize(Context context) {
        // Defaults to 2 when unset; the stored int is returned as is, with no range check.
        return context.getSharedPreferences(USER_PREFERENCE, 0).getInt(KEY_TEXT_SIZE, 2);
    }

    public static void setTextSize(Context context, int textSize) {
        Editor editor = context.getSharedPreferences(USER_PREFERENCE, 0).edit();
        editor.putInt(KEY_TEXT_SIZE, textSize);
        editor.apply();
    }

    public static void setTimeDelta(Context context, long timeDelta) {
        Editor editor = context.getSharedPreferences(USER_PREFERENCE, 0).edit();
        editor.putLong(KEY_TIME_DELTA, timeDelta);
        editor.apply();
    }

    /**
     * Defaults to 0 when no delta has been stored.
     */
    public static long getTimeDelta(Context context) {
        return context.getSharedPreferences(USER_PREFERENCE, 0).getLong(KEY_TIME_DELTA, 0);
    }

    public static void setShareLoc(Context context, boolean isShareLoc) {
        Editor editor = context.getSharedPreferences(USER_PREFERENCE, 0).edit();
        editor.putBoolean(KEY_SHARE_LOC, isShareLoc);
        editor.apply();
    }

    public static boolean isNetSet(Context context) {
        return context.getSharedPreferences(USER_PREFERENCE, 0).getBoolean(KEY_NET_SET, false);
    }

    public static void setNetSet(Context context, boolean isNetSet) {
        Editor editor = context.getSharedPreferences(USER_PREFERENCE, 0).edit();
        editor.putBoolean(KEY_NET_SET, isNetSet);
        editor.apply();
    }

    /**
     * Written to the SHARE_WEIBO file rather than USER_PREFERENCE, so any reader must open the
     * same file.
     */
    public static void setLocationSwitch(Context context, boolean enable) {
        Editor editor = context.getSharedPreferences(SHARE_WEIBO, 0).edit();
        editor.putBoolean(KEY_SHARE_WEIBO_LOCATION, enable);
        editor.apply();
    }

    /**
     * When nothing is stored, falls back to a built-in array literal of five reasons written with
     * single quotes; JsonUtil turns the string into a list.
     */
    public static List<String> getReportReasons(Context context) {
        return JsonUtil.parseArray(context.getSharedPreferences(SHARE_WEIBO, 0).getString(KEY_SHARE_WEIBO_REPORT_REASON, "['非法信息','淫秽图片','盗用图片','与版块内容不符','广告信息']"), String.class);
    }

    public static void setReportReasons(Context context, List<String> reasons) {
        // The list is stored as one JSON string, which getReportReasons parses back.
        String string = JsonUtil.toJsonString(reasons);
        Editor editor = context.getSharedPreferences(SHARE_WEIBO, 0).edit();
        editor.putString(KEY_SHARE_WEIBO_REPORT_REASON, string);
        editor.apply();
    }
}
