/*
 * Sends click counters to the backend and events to StatService. Each record method builds a
 * single "id" parameter, calls ApiClient's service with a module and an action name, and hands the
 * call to RxSchedulers.subscribeIoMainQuiet, so callers get no result. recordEvent forwards
 * straight to StatService.onEvent.
 */
package com.alex.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.baidu.mobstat.StatService;

public class StatUtil {
    public static void recordAdClick(String banner_id) {
        RxSchedulers.subscribeIoMainQuiet(
                ApiClient.getApiService().queryResult("adv",
                        "clickAdd", RequestParams.buildParams("id", banner_id))
        );
    }

    public static void recordShortcutClick(String id) {
        // An empty or null id is dropped without any request; the ad, article and wechat methods
        // send whatever id they get.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        RxSchedulers.subscribeIoMainQuiet(
                ApiClient.getApiService().queryResult("shortcut",
                        "menuAddClickNum", RequestParams.buildParams("id", id))
        );
    }

    public static void recordArticleClick(String article_id) {
        RxSchedulers.subscribeIoMainQuiet(
                ApiClient.getApiService().queryResult("article", "clickAdd",
                        RequestParams.buildParams("id", article_id))
        );
    }

    public static void recordEvent(Context context, String eventId, String label) {
        StatService.onEvent(context, eventId, label);
    }

    public static void recordLeftMenuClick(String id) {
        if(TextUtils.isEmpty(id)){
            return;
        }
        RxSchedulers.subscribeIoMainQuiet(
                ApiClient.getApiService().queryResult("left",
                        "menuAddClickNum", RequestParams.buildParams("id", id))
        );
    }

    /**
     * Same module and check as recordLeftMenuClick, but it sends a separate action name.
     */
    public static void recordLeftMenuClick2023(String id) {
        if(TextUtils.isEmpty(id)){
            return;
        }
        RxSchedulers.subscribeIoMainQuiet(
                ApiClient.getApiService().queryResult("left",
                        "menuAddClickNum2023", RequestParams.buildParams("id", id))
        );
    }

    public static void recordWechatArticleClick(String id){
        // The only method here that uses postForm instead of queryResult.
        RxSchedulers.subscribeIoMainQuiet(
                ApiClient.getApiService().postForm("wechat",
                        "articleClick", RequestParams.buildParams("id", id))
        );
    }
}
