// Stand-in for ShareSDK (sharing and third-party sign-in need the platforms' apps and services, not served here).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void stopSDK() {
    }

    public static void deleteCache() {
    }

    /** The platform with that name; a name without its own class gets a plain platform of that name. */
    public static Platform getPlatform(final String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return new Platform() {
            @Override
            public String getName() { return name; }

            @Override
            public int getId() { return 0; }
        };
    }
}
