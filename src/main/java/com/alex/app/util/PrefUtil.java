/*
 * Wraps SharedPreferences for two files. "config" is cached in the static prefs field on first
 * use, and "Location" is opened fresh on each call. Each config accessor loads prefs lazily from
 * whichever Context arrives first, or from AppSession.getApplication() for the long variants.
 * Writes use apply, which updates memory at once and persists in the background. The short-named
 * methods forward to the config ones.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/***
 * 偏好存储工具类
 */
public class PrefUtil {
    // 保存在手机里的SharedPreferences
    private static SharedPreferences prefs;

    /**
     * Removes every key from "config" only, so entries in the "Location" file survive.
     */
    public static void clearConfig(Context context){
        // getSharedPreferences returns the same object for a name across Contexts of one process,
        // so caching it from whichever Context comes first reads the same data.
        if (prefs == null )
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }

    /**
     * SharedPreferences throws ClassCastException when the value stored under name has a different
     * type. The same applies to the other getters.
     */
    public static boolean getConfigBoolean(Context context, String name, boolean defaultValue) {
        if (prefs == null )
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs.getBoolean(name, defaultValue);
    }

    public static float getConfigFloat(Context context, String name, float defaultValue) {
        if (prefs == null )
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs.getFloat(name, defaultValue);
    }

    public static int getConfigInt(Context context, String name, int defaultValue) {
        if (prefs == null )
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs.getInt(name, defaultValue);
    }

    /**
     * Uses the separate "Location" file, which is not cached in prefs and not touched by
     * clearConfig.
     */
    public static String getLocationString(Context context, String name, String defaultValue) {
        SharedPreferences mPrefs = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
        return mPrefs.getString(name, defaultValue);
    }

    /**
     * Takes no Context, so a first use falls back to the application instance to open "config".
     */
    public static long getConfigLong(String name, long defaultValue) {
        if (prefs == null )
            prefs = AppSession.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs.getLong(name, defaultValue);
    }

    public static String getConfigString(Context context, String name, String defaultValue) {
        if (prefs == null )
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs.getString(name, defaultValue);
    }

    public static void putConfigBoolean(Context context, String name, boolean value) {
        if (prefs == null )
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // apply returns before the disk write, but a read right afterwards already sees the new
        // value in memory.
        prefs.edit().putBoolean(name, value).apply();
    }

    public static void putConfigFloat(Context context, String name, float value) {
        if (prefs == null )
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        prefs.edit().putFloat(name, value).apply();
    }

    public static void putConfigInt(Context context, String name, int value) {
        if (prefs == null )
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        prefs.edit().putInt(name, value).apply();
    }

    public static void putLocationString(Context context, String name, String value) {
        SharedPreferences mPrefs = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
        mPrefs.edit().putString(name, value).apply();
    }

    public static void putConfigLong(String name, long value) {
        if (prefs == null )
            prefs = AppSession.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        prefs.edit().putLong(name, value).apply();
    }

    public static void putConfigString(Context context, String name, String value) {
        if (prefs == null )
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        prefs.edit().putString(name, value).apply();
    }

    // Short names the callers use for the "config" accessors above.
    public static boolean getBoolean(Context context, String name, boolean defaultValue) {
        // Reads from the same cached "config" file as getConfigBoolean.
        return getConfigBoolean(context, name, defaultValue);
    }

    public static void putBoolean(Context context, String name, boolean value) {
        putConfigBoolean(context, name, value);
    }

    public static String getString(Context context, String name, String defaultValue) {
        return getConfigString(context, name, defaultValue);
    }

    public static void putString(Context context, String name, String value) {
        putConfigString(context, name, value);
    }

    public static int getInt(Context context, String name, int defaultValue) {
        return getConfigInt(context, name, defaultValue);
    }

    public static void putInt(Context context, String name, int value) {
        putConfigInt(context, name, value);
    }

    public static float getFloat(Context context, String name, float defaultValue) {
        return getConfigFloat(context, name, defaultValue);
    }

    public static void putFloat(Context context, String name, float value) {
        putConfigFloat(context, name, value);
    }

    /**
     * getLong and putLong take no Context because the long config accessors load prefs from the
     * application themselves.
     */
    public static long getLong(String name, long defaultValue) {
        return getConfigLong(name, defaultValue);
    }

    public static void putLong(String name, long value) {
        putConfigLong(name, value);
    }
}
