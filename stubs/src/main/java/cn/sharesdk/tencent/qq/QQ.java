// Stand-in for ShareSDK (sharing and third-party sign-in need the platforms' apps and services, not served here).
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
    }

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() { return NAME; }

    @Override
    public int getId() { return 24; }
}
