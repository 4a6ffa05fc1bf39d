package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.alex.core.ui.base.LifecycleHost;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.fragment.misc.ShareDialogFragment2;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Opens the share sheet (ShareDialogFragment2) for each kind of content and hands a chosen
 * platform to ShareSDK. Share types of the sheet: 1 thread, 2 weibo, 3 web page, 4 personal card,
 * 5 timeline thread, 6 weibo topic, 8 live room, 9 special topic, -1 image only.
 */
public class ShareUtil {

    /**
     * These names go to OnekeyShare.setPlatform as they are, so they must match ShareSDK's
     * platform names exactly.
     */
    public enum SharePlatform {
        WECHAT("Wechat"), WECHAT_MOMENTS("WechatMoments"), WEIBO("SinaWeibo"), QQ("QQ"), QZONE("QZone"), DINGDING("Dingding");

        /** ShareSDK's platform name. */
        public final String platformName;

        SharePlatform(String platformName) {
            this.platformName = platformName;
        }
    }

    /** Platform from the weex share request ("wechat", "wechatmoments"/"timeline", "weibo", "qq", "qzone", "dingding"). */
    public static SharePlatform parsePlatform(String name) {
        if (name == null) return null;
        // Case is ignored, so "QQ" and "qq" both match. An unknown name gives null, and share()
        // then does nothing.
        switch (name.toLowerCase()) {
            case "wechat":
                return SharePlatform.WECHAT;
            case "wechatmoments":
            case "timeline":
                return SharePlatform.WECHAT_MOMENTS;
            case "weibo":
                return SharePlatform.WEIBO;
            case "qq":
                return SharePlatform.QQ;
            case "qzone":
                return SharePlatform.QZONE;
            case "dingding":
                return SharePlatform.DINGDING;
            default:
                return null;
        }
    }

    /** Weibo takes the title, text and link as one text. */
    public static String buildShareText(String title, String text, String url) {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{title, text, url}) {
            // Null or empty parts are skipped along with their space, e.g. ("t", null, "u") gives
            // "t u".
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) builder.append(' ');
                builder.append(part);
            }
        }
        return builder.toString();
    }

    private static void show(LifecycleHost host, ShareDialogFragment2 fragment) {
        Activity activity = host.getActivity();
        // Nothing is shown from an activity that is not a FragmentActivity or is finishing.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            fragment.show(manager, "share");
        }
    }

    private static void show(LifecycleHost host, Bitmap screenshot, String title, String text, String url, String imageUrl,
                             int shareType, String targetId, String reportOne, String reportTwo, String reportThree) {
        show(host, ShareDialogFragment2.newInstance(screenshot, title, text, url, text, imageUrl, false, shareType,
                targetId, false, true, true, reportOne, reportTwo, reportThree));
    }

    /** Thread detail: admin entries follow the viewer's permissions. */
    public static void showPermissionShare(LifecycleHost host, String title, String text, String url, String imageUrl,
                                           String tid, boolean favorited, boolean onlyAuthor, boolean sortDesc, Permissions permissions) {
        // Type 1 (thread) uses the tid both as the target and as the first report value.
        show(host, ShareDialogFragment2.newInstanceWithPermissions(null, title, text, url, text, imageUrl, false, 1,
                tid, favorited, true, true, tid, null, null, permissions));
    }

    public static void showShareWithImage(LifecycleHost host, Bitmap screenshot, String title, String text, String url,
                                          String imageUrl, String mid, String uid) {
        // For type 2 (weibo), the mid is both the target and the first report value, and the uid
        // is the second.
        show(host, screenshot, title, text, url, imageUrl, 2, mid, mid, uid, null);
    }

    public static void share(LifecycleHost host, String title, String text, String url, String imageUrl) {
        // For type 3 (web page), the link itself is the target id.
        show(host, null, title, text, url, imageUrl, 3, url, null, null, null);
    }

    public static void showShareCard(LifecycleHost host, String title, String text, String imageUrl, String url, String uid) {
        // For type 4 (card), the link is the target and the uid is the second report value.
        show(host, null, title, text, url, imageUrl, 4, url, null, uid, null);
    }

    public static void showShareWithExtra(LifecycleHost host, String title, String text, String url, String imageUrl,
                                          String tid, String pid) {
        // For type 5 (timeline thread), the tid is the target and the first report value, and the
        // pid is the third.
        show(host, null, title, text, url, imageUrl, 5, tid, tid, null, pid);
    }

    public static void showTopicShare(LifecycleHost host, String imageUrl, String title, String text, String url, String topic) {
        show(host, null, title, text, url, imageUrl, 6, topic, null, null, null);
    }

    /** Live room; the address is shared without the viewer's login key in it. */
    public static void shareWithoutLoginKey(LifecycleHost host, String url, String imageUrl, String title, String text, String liveId) {
        // For type 8, the live id is the target.
        show(host, null, title, text, removeLoginKey(url), imageUrl, 8, liveId, null, null, null);
    }

    public static void showPosterShare(LifecycleHost host, Bitmap poster, String title, String text, String url,
                                       String imageUrl, String specialId) {
        // For type 9, the poster takes the place of the screenshot and the special id is the
        // target.
        show(host, poster, title, text, url, imageUrl, 9, specialId, null, null, null);
    }

    private static String removeLoginKey(String url) {
        // Without "?" the address is returned as is, so the query is only rebuilt when there is
        // one.
        if (TextUtils.isEmpty(url) || !url.contains("?")) return url;
        Uri uri = Uri.parse(url);
        // Any parameter whose name contains "loginkey", in any case, is dropped with all its
        // values, e.g. "?id=3&loginKey=x" becomes "?id=3". The kept values are decoded and encoded
        // again.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.toLowerCase().contains("loginkey")) {
                for (String value : uri.getQueryParameters(name)) builder.appendQueryParameter(name, value);
            }
        }
        return builder.build().toString();
    }

    public static void shareBean(Context context, ShareBean share, SharePlatform platform) {
        if (share == null) return;
        // Only Weibo gets the title, text and link merged into one text.
        String text = platform == SharePlatform.WEIBO ? buildShareText(share.shareTitle, share.shareDescr, share.shareUrl) : share.shareDescr;
        shareToPlatform(context, null, share.shareTitle, text, share.shareUrl, share.shareDescr, platform, share.shareImageUrl, false);
    }

    /**
     * Shares to one platform; with imageOnly the screenshot (or image) goes alone. Results are
     * logged only.
     */
    public static void shareToPlatform(Context context, Bitmap screenshot, String title, String text, String url, String summary,
                                       SharePlatform platform, String imageUrl, boolean imageOnly) {
        // imageOnly drops the text and link but keeps the title and image.
        share(context, screenshot, title, imageOnly ? null : text, imageOnly ? null : url, imageUrl, platform, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                LogUtil.logDebug("share onComplete " + action);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                LogUtil.logDebug("share onError " + throwable);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                LogUtil.logDebug("share onCancel " + action);
            }
        });
    }

    /** Shares straight to the platform; the listener gets ShareSDK's result. */
    public static void shareDirect(Context context, String title, String text, String url, String imageUrl,
                                   SharePlatform platform, PlatformActionListener listener) {
        share(context, null, title, text, url, imageUrl, platform, listener);
    }

    private static void share(Context context, Bitmap image, String title, String text, String url, String imageUrl,
                              SharePlatform platform, PlatformActionListener listener) {
        if (platform == null) return;
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform.platformName);
        // Silent shares go straight to the set platform without the edit page.
        oks.setSilent(true);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setUrl(url);
        // A bitmap wins over imageUrl. With neither, no image is set.
        if (image != null) {
            oks.setImageData(image);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            oks.setImageUrl(imageUrl);
        }
        oks.setCallback(listener);
        oks.show(context);
    }
}
