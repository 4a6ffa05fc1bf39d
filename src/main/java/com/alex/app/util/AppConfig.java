package com.alex.app.util;

import android.text.TextUtils;

import com.alex.e.R;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.RootConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Addresses, keys and process-wide switches of the app. The API base address starts at the
 * default host and may be replaced from the root config fetched at launch.
 */
public class AppConfig {
    // Hosts as the links and QR codes carry them (checked with contains()).
    public static final String domain = "portal.example";
    public static final String bbsDomain = "forum.example";
    public static final String clientDomain = "client.portal.example";
    public static final String appScheme = "portal://";

    public static String apiBaseUrl = "http://client.portal.example/";
    public static final String webBaseUrl = "http://www.portal.example/";
    public static final String bbsBaseUrl = "http://www.forum.example/";
    public static final String chatBaseUrl = "http://client.portal.example/";
    /** Served as plain JSON (RootConfig), outside the action/value envelope. */
    public static final String rootConfigUrl = "https://static.example/app/root_config.json";
    /** IM websocket; taken from the global setting's chat.websocket_url. */
    public static String wsUrl = "";

    /** Prefix of the cookie names the interceptor sends. */
    public static final String spPrefix = "sty_";
    /** First field of the User-Agent. */
    public static final String appKey = "e0575";
    public static final String appName = "本站";
    public static final String channelPrefix = "video";
    public static final String buglyAppId = "YOUR_BUGLY_APP_ID";
    public static final String ugcLicenceUrl = "YOUR_UGC_LICENCE_URL";
    public static final String ugcLicenceKey = "YOUR_UGC_LICENCE_KEY";

    public static final boolean isMainApp = true;
    public static final boolean isPrimaryApp = true;
    public static final boolean isE0575App = true;
    public static boolean useNewSmileyPicker = true;

    public static final int launchImageRes = R.drawable.logo;
    public static final int placeholderRes = R.drawable.default_image;

    // Times kept by the main screen and its tabs (ms; 0 = not set).
    public static long startTime, endTime;
    public static long lastCheckTime, lastRequestTime, lastUpdateTime;
    public static long homeTabLeaveTime, lifeTabLeaveTime, weiboTabLeaveTime, bbsTabLeaveTime;

    // Unsent drafts, kept for the running process.
    private static final HashMap<String, String> stringValues = new HashMap<>();
    private static final HashMap<String, List<String>> listValues = new HashMap<>();

    public static void noOp() {
    }

    public static String getStringValue(String key) {
        return stringValues.get(key);
    }

    public static void putStringValue(String key, String value) {
        stringValues.put(key, value);
    }

    public static void removeStringEntry(String key) {
        stringValues.remove(key);
    }

    /** The stored list, or an empty one when nothing is stored under the key. */
    public static List<String> getListValue(String key) {
        List<String> value = listValues.get(key);
        return value == null ? new ArrayList<String>() : value;
    }

    public static void putListValue(String key, List<String> value) {
        listValues.put(key, value == null ? null : new ArrayList<>(value));
    }

    public static void removeListEntry(String key) {
        listValues.remove(key);
    }

    /** Today's date + uid once the user has signed in today. */
    public static String getUserToken() {
        return PrefUtil.getString(AppSession.getApplication(), "userToken", "");
    }

    public static void setUserToken(String token) {
        PrefUtil.putString(AppSession.getApplication(), "userToken", token);
    }

    public static void updateWsUrl() {
        AppGlobalSetting setting = AppSettings.getGlobalSetting();
        if (setting != null && setting.chat != null && !TextUtils.isEmpty(setting.chat.websocket_url)) {
            wsUrl = setting.chat.websocket_url;
        }
    }

    public static void saveRootConfig(RootConfig rootConfig) {
        PrefUtil.putString(AppSession.getApplication(), "rootConfig", JsonUtil.toJsonString(rootConfig));
    }

    public static RootConfig getRootConfig() {
        String json = PrefUtil.getString(AppSession.getApplication(), "rootConfig", null);
        return TextUtils.isEmpty(json) ? null : JsonUtil.parseObject(json, RootConfig.class);
    }

    /** Picks one of the extra addresses at random; keeps the current one when there is none. */
    public static void applyRandomExtendUrl(RootConfig rootConfig) {
        RootConfig.AppBean app = rootConfig == null ? null : rootConfig.getE0575_app();
        if (app == null) return;
        List<String> urls = app.getApi_root_extend_urls();
        if (urls != null && !urls.isEmpty()) {
            String url = urls.get(new Random().nextInt(urls.size()));
            if (!TextUtils.isEmpty(url)) {
                apiBaseUrl = withSlash(url);
            }
        }
    }

    /** Falls back to the stored root config's default address after a failed request. */
    public static void applyRootConfigDefaultUrl() {
        RootConfig rootConfig = getRootConfig();
        RootConfig.AppBean app = rootConfig == null ? null : rootConfig.getE0575_app();
        if (app != null && !TextUtils.isEmpty(app.getApi_root_default_url())) {
            apiBaseUrl = withSlash(app.getApi_root_default_url());
        }
    }

    /** Retrofit takes a base address only when it ends with "/". */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
