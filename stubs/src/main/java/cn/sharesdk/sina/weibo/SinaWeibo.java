// Stand-in for ShareSDK (sharing and third-party sign-in need the platforms' apps and services, not served here).
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
    }

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() { return NAME; }

    @Override
    public int getId() { return 1; }
}
