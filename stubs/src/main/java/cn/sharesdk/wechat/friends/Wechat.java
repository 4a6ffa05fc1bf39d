// Stand-in for ShareSDK (sharing and third-party sign-in need the platforms' apps and services, not served here).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
    }

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() { return NAME; }

    @Override
    public int getId() { return 22; }
}
