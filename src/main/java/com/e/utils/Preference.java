package com.e.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 用户设置
 */
public class Preference {

    private static final String NAME = "e0575_setting";

    private static SharedPreferences sp(Context context) {
        // Fetched on each call; every setter uses apply(), which writes to disk in the background.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 省流量: 非 wifi 不显示图片 */
    public static boolean getPreferenceNetSet(Context context) {
        // Default false, so pictures show on any network until the user turns this on.
        return sp(context).getBoolean("NET_SET", false);
    }

    public static void setPreferenceNetSet(Context context, boolean value) {
        sp(context).edit().putBoolean("NET_SET", value).apply();
    }

    /** 接收推送 */
    public static boolean getPreferencePushSet(Context context) {
        // Push, location sharing and located posts all default to true when never set.
        return sp(context).getBoolean("PUSH_SET", true);
    }

    public static void setPreferencePushSet(Context context, boolean value) {
        sp(context).edit().putBoolean("PUSH_SET", value).apply();
    }

    /** 共享位置 */
    public static boolean getPreferenceShareLoc(Context context) {
        return sp(context).getBoolean("SHARE_LOC", true);
    }

    public static void setPreferenceShareLoc(Context context, boolean value) {
        sp(context).edit().putBoolean("SHARE_LOC", value).apply();
    }

    /** 字体大小序号 */
    public static int getPreferenceTextSize(Context context) {
        // Stores an index, not a size; 1 is used when nothing was saved.
        return sp(context).getInt("TEXT_SIZE", 1);
    }

    public static void setPreferenceTextSize(Context context, int value) {
        sp(context).edit().putInt("TEXT_SIZE", value).apply();
    }

    /** 忽略的版本 */
    public static String getPreferenceIgnoreVersion(Context context) {
        // Empty text when nothing was saved.
        return sp(context).getString("IGNORE_VERSION", "");
    }

    public static void setPreferenceIgnoreVersion(Context context, String version) {
        sp(context).edit().putString("IGNORE_VERSION", version).apply();
    }

    /** 发微博带位置 */
    public static boolean getWeiBoLocPublish(Context context) {
        return sp(context).getBoolean("WEIBO_LOC_PUBLISH", true);
    }

    public static void setWeiBoLocPublish(Context context, boolean value) {
        sp(context).edit().putBoolean("WEIBO_LOC_PUBLISH", value).apply();
    }

    /** 微博举报理由（微博配置里来），没有时 null */
    public static List<String> getWeiboReportReason(Context context) {
        // Stored as a JSON array string; null means nothing was saved, which differs from an empty
        // list.
        String json = sp(context).getString("WEIBO_REPORT_REASON", null);
        return json == null ? null : JSON.parseArray(json, String.class);
    }

    public static void setWeiboReporetReason(Context context, List<String> reasons) {
        // Saving null removes the key, so the getter returns null again.
        sp(context).edit().putString("WEIBO_REPORT_REASON", reasons == null ? null : JSON.toJSONString(reasons)).apply();
    }
}
