// Stands in for xUtils 2 com.lidroid.xutils.util.LogUtils (debug log to android.util.Log).
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static boolean allowD = true;

    public static void d(String content) {
        if (allowD) {
            Log.d("xUtils", String.valueOf(content));
        }
    }
}
