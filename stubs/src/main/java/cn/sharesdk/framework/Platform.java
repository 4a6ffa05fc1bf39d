// Stand-in for ShareSDK (sharing and third-party sign-in need the platforms' apps and services, not served here).
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/** A sharing / sign-in platform. No account is ever authorised: sign-in and share requests end later on the main thread in onError. */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    /** What to share; the stand-in only carries it. */
    public static class ShareParams {
        public String title;
        public String text;
        public String titleUrl;
        public String url;
        public String imageUrl;
        public Bitmap imageData;

        public void setTitle(String title) { this.title = title; }

        public void setText(String text) { this.text = text; }

        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

        public void setUrl(String url) { this.url = url; }

        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
    }

    private PlatformDb db;
    private PlatformActionListener listener;

    protected Platform() {
    }

    protected Platform(Context context) {
    }

    public abstract String getName();

    public abstract int getId();

    public PlatformDb getDb() {
        if (db == null) {
            db = new PlatformDb(getName());
        }
        return db;
    }

    public boolean isValid() { return false; }

    public boolean isAuthValid() { return false; }

    public void removeAccount() { getDb().removeAccount(); }

    public void removeAccount(boolean removeCookie) { getDb().removeAccount(); }

    public void setPlatformActionListener(PlatformActionListener listener) { this.listener = listener; }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        failLater(ACTION_USER_INFOR, "sign-in service of " + getName() + " unreachable");
    }

    public void share(ShareParams params) {
        failLater(ACTION_SHARE, "share service of " + getName() + " unreachable");
    }

    private void failLater(final int action, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, action, new Throwable(message));
                }
            }
        });
    }
}
