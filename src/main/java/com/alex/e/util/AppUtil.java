package com.alex.e.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on other apps installed on the device.
 */
public class AppUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0: only existence is asked. A missing package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
