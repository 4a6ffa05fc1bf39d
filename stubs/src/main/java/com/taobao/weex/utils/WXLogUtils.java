// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    public static void e(String msg) {
        Log.e("weex", msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e("weex", msg, t);
    }
}
