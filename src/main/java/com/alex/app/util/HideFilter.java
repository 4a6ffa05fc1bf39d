package com.alex.app.util;

import android.os.Build;
import android.os.Environment;

/**
 * Whether picked images must be read through MediaStore (scoped storage, Android 10 and later
 * without legacy storage) instead of by their file path.
 */
public class HideFilter {

    /**
     * True only from Android 10 on, and then only when the app runs without legacy storage.
     */
    public static boolean isDisabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }
}
