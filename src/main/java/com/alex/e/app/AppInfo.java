package com.alex.e.app;

import com.alex.e.BuildConfig;

/**
 * Version data the User-Agent carries.
 */
public class AppInfo {
    /**
     * Taken from the build, so it follows the version set there; the channel and config version
     * are fixed here.
     */
    public static final int versionCode = BuildConfig.VERSION_CODE;
    public static final String channel = "e0575";
    public static final int configVersion = 1;
}
