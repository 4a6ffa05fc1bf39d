// Stand-in for the Baidu Map SDK (native map engine and online service, not served here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
