package com.alex.e.app;

import com.alex.e.BuildConfig;

/**
 * Build switches read at run time.
 */
public class AppFlags {
    /**
     * True only in debug builds; the value is fixed when the app is compiled.
     */
    public static final boolean debug = BuildConfig.DEBUG;
}
