// Stand-in for the Tencent UGC SDK / UGCKit (native video engine and cloud upload, not served here).
package com.tencent.ugc;

import android.content.Context;

/** Takes the licence call as it is made; the stand-in checks nothing and grants nothing, so no licensed feature is unlocked. */
public class TXUGCBase {
    private static final TXUGCBase INSTANCE = new TXUGCBase();

    public static TXUGCBase getInstance() { return INSTANCE; }

    public void setLicence(Context context, String url, String key) {
    }
}
