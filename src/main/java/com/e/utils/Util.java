package com.e.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alex.e.MainApplication;
import com.e.entity.Friend;
import com.e.entity.community.Expression;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.e.entity.UserData;
import com.e0575.bean.AppGlobalSetting;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公共工具: 网络请求、当前登录用户、本地设置
 */
public class Util {

    public static HttpUtils httpUtils;
    public static Typeface mTypeFace;
    public static int VersoinCode;

    private static Context sContext;
    private static final String PREF = "e0575_util";
    private static final String GLOBAL_SETTING_URL = "http://client.portal.example/app.php?c=other&a=globalSetting";

    /**
     * Falls back to the application instance when initHttpUtils has not run yet.
     */
    private static Context ctx() {
        if (sContext == null) {
            Application app = MainApplication.getInstance();
            sContext = app;
        }
        return sContext;
    }

    private static SharedPreferences sp() {
        return ctx().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public static void initHttpUtils(Context context) {
        sContext = context.getApplicationContext();
        // 15000 ms timeout for every request sent through httpUtils.
        httpUtils = new HttpUtils(15000);
    }

    /** 公共参数（签名、时间） */
    public static void injectSafeParams(RequestParams params) {
        if (params == null) {
            return;
        }
        // Common parameters go in the query string, even for POST requests.
        for (Map.Entry<String, String> p : com.alex.app.net.RequestParams.buildCommonParams().entrySet()) {
            params.addQueryStringParameter(p.getKey(), p.getValue());
        }
    }

    /** 登录参数 */
    public static void injectLoginParams(RequestParams params) {
        if (params != null) {
            // Adds an empty loginKey when nobody is logged in.
            params.addQueryStringParameter("loginKey", getCurrentLoginKey());
        }
    }

    /** @return -1 无网络, 0 移动网络, 1 wifi */
    public static int isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // -1 also when the ConnectivityManager is missing.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than wifi, ethernet included, reports 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /** 省流量模式（Preference 网络设置）下只有 wifi 显示图片 */
    public static boolean isShowPic() {
        // Pictures show whenever traffic saving is off; with it on, only on wifi.
        return !Preference.getPreferenceNetSet(ctx()) || isNetworkAvailable() == 1;
    }

    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static int getVersionCode() {
        try {
            return ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package cannot be found.
            return 0;
        }
    }

    public static void savePreferenceSetting(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /** 应用在后台超过一小时 */
    public static boolean isOverAnHourInBackground() {
        // Must be written as a millisecond count in text; a missing or unparsable value reads as
        // "not over an hour".
        String time = sp().getString("APP_BACKGROUND_TIME", null);
        if (time == null) {
            return false;
        }
        try {
            // 60 * 60 * 1000L is 3,600,000 ms; the L keeps the product a long.
            return System.currentTimeMillis() - Long.parseLong(time) > 60 * 60 * 1000L;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---------- 当前用户 ----------

    public static void saveCurrentUser(UserData user) {
        // Saving null removes the user, so later getters act as if logged out.
        sp().edit().putString("CURRENT_USER", user == null ? null : JSON.toJSONString(user)).apply();
    }

    private static UserData getCurrentUser() {
        // No cache: every getter below reads the preferences and parses the JSON again.
        String json = sp().getString("CURRENT_USER", null);
        return json == null ? null : JSON.parseObject(json, UserData.class);
    }

    public static String getCurrentUid() {
        UserData user = getCurrentUser();
        // Gives null when logged out, unlike the other getters, which give "".
        return user == null ? null : user.getBbsUid();
    }

    public static String getCurrentLoginKey() {
        UserData user = getCurrentUser();
        return user == null || user.getLoginKey() == null ? "" : user.getLoginKey();
    }

    public static String getCurrentUserName() {
        UserData user = getCurrentUser();
        return user == null ? "" : user.getBbsUserName();
    }

    public static String getCurrentUserIcon() {
        UserData user = getCurrentUser();
        return user == null ? "" : user.getBbsUserIcon();
    }

    public static String getCurrentUserGender() {
        UserData user = getCurrentUser();
        return user == null ? "" : user.getBbsUserGender();
    }

    public static String getCurrentGroupName() {
        UserData user = getCurrentUser();
        return user == null ? "" : user.getGroupName();
    }

    /** 登录用户变了: 清掉按用户缓存的版块列表，页面重新加载 */
    public static void updataForumList(MainApplication app) {
        SharedPreferences cache = app.getSharedPreferences("e0575_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cache.edit();
        // Removes every key that contains "forum", in one commit with apply.
        for (String key : cache.getAll().keySet()) {
            if (key.contains("forum")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    // ---------- 好友、表情 ----------

    public static void saveFriendList(String json) {
        sp().edit().putString("FRIEND_LIST", json).apply();
    }

    public static List<Friend> getFriendList() {
        String json = sp().getString("FRIEND_LIST", null);
        List<Friend> list = null;
        try {
            list = json == null ? null : JSON.parseArray(json, Friend.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null: missing or broken JSON gives an empty list.
        return list == null ? new ArrayList<Friend>() : list;
    }

    public static void saveThreadExpression(String json) {
        sp().edit().putString("THREAD_EXPRESSION", json).apply();
    }

    public static List<Expression> getThreadExpression() {
        String json = sp().getString("THREAD_EXPRESSION", null);
        List<Expression> list = null;
        try {
            list = json == null ? null : JSON.parseArray(json, Expression.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null: missing or broken JSON gives an empty list.
        return list == null ? new ArrayList<Expression>() : list;
    }

    // ---------- 配置 ----------

    public static String getConfigVersion() {
        // "0" when nothing was saved.
        return sp().getString("CONFIG_VERSION", "0");
    }

    public static void setConfigVersion(String version) {
        sp().edit().putString("CONFIG_VERSION", version).apply();
    }

    /** 全局设置: 服务器取到的，否则安装包内的默认设置 */
    public static AppGlobalSetting getAppGlobalSetting() {
        String json = sp().getString("APP_GLOBAL_SETTING", null);
        try {
            // The bundled asset is read only when nothing was saved; saved JSON that is broken
            // falls straight to a blank default, not to the asset.
            if (json == null) {
                InputStream in = ctx().getAssets().open("app_global_setting.json");
                byte[] buf = new byte[in.available()];
                int n = in.read(buf);
                in.close();
                // Math.max guards against read() returning -1. Empty text parses to null and ends
                // in the blank default.
                json = new String(buf, 0, Math.max(n, 0), "UTF-8");
            }
            AppGlobalSetting setting = JSON.parseObject(json, AppGlobalSetting.class);
            if (setting != null) {
                return setting;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null: a default-built setting when both sources fail.
        return new AppGlobalSetting();
    }

    public static void updateAppGlobalSetting() {
        // Does nothing before initHttpUtils or while offline; the saved setting stays in place.
        if (httpUtils == null || isNetworkAvailable() == -1) {
            return;
        }
        RequestParams params = new RequestParams();
        injectSafeParams(params);
        httpUtils.send(HttpRequest.HttpMethod.GET, GLOBAL_SETTING_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    // Saves only when action equals "display_success". A missing "value" saves
                    // null, which removes the key and brings back the asset.
                    if (obj != null && "display_success".equals(obj.getString("action"))) {
                        savePreferenceSetting("APP_GLOBAL_SETTING", obj.getString("value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    public static void showSoftKeyboard(View view) {
        // The view takes focus first, because showSoftInput opens the keyboard for the focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
