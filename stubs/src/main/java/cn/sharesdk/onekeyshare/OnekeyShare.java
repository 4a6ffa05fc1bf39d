// Stand-in for ShareSDK (sharing and third-party sign-in need the platforms' apps and services, not served here).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * The one-tap share panel. With a platform set, the share goes straight to it and ends in its
 * onError (no platform is reachable); without one, no platform can be offered, so it ends later on
 * the main thread in onCancel with no platform chosen.
 */
public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;
    private String platformName;

    public void setPlatform(String platformName) { this.platformName = platformName; }

    public void setTitle(String title) { params.setTitle(title); }

    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }

    public void setText(String text) { params.setText(text); }

    public void setUrl(String url) { params.setUrl(url); }

    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }

    public void setImageData(Bitmap image) { params.setImageData(image); }

    public void setViewToShare(View view) {
    }

    public void setSilent(boolean silent) {
    }

    public void setDialogMode() {
    }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        if (platformName != null) {
            Platform platform = ShareSDK.getPlatform(platformName);
            platform.setPlatformActionListener(callback);
            platform.share(params);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel(null, Platform.ACTION_SHARE);
                }
            }
        });
    }
}
