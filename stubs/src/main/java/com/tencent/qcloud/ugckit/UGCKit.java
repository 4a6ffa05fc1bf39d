// Stand-in for the Tencent UGC SDK / UGCKit (native video engine and cloud upload, not served here).
package com.tencent.qcloud.ugckit;

import android.content.Context;

public class UGCKit {
    public static void init(Context context) {
    }
}
