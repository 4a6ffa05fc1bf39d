/*
 * Gates requests on a server-sent "big access" rule, detects push intents that carry that rule,
 * opens the app's system settings page and checks whether notifications are allowed. Both gate
 * methods read the rule's type. delay_request with a positive delay defers the callback through
 * AppSettings.runAfterDelay, and cancel reports failure. A null rule or any other type succeeds in
 * the first method but fails in the second.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.alex.e.bean.global.RequestRule;
import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.misc.Result;
import com.alex.progress.ResultCallback;

public class PushRequestHelper {

    public static PushMessage pushMessage;

    public static boolean pendingBigAccess = false;


    /** 处理大流量请求
     */
    public static void handleBigAccess(RequestRule.BigAccessBean.AccessBean bigAccess, final ResultCallback callback) {
        if (bigAccess == null) {
            //不延迟
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        if (TextUtils.equals(bigAccess.getType(), "delay_request")
                && bigAccess.getConfig() != null && bigAccess.getConfig().getDelay_seconds() > 0) {
            // Both outcomes of the timer report success, so the request still proceeds after the
            // wait if the timer reports failure.
            AppSettings.runAfterDelay(bigAccess.getConfig().getDelay_seconds(), new ResultCallback() {
                @Override
                public void onSuccess(Result result) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(Result result) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

            });
        } else if (TextUtils.equals(bigAccess.getType(), "cancel")) {
            if (callback != null) {
                callback.onFailure(null);
            }
        } else {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }


    /**
     * Here onSuccess fires only after a real delay: callBackAction learns first that a delay has
     * started, and callback succeeds when it ends. A null rule, cancel and every other type report
     * onFailure at once, meaning no delay applies.
     */
    public static void handleBigAccessWithCallback(RequestRule.BigAccessBean.AccessBean bigAccess, final ResultCallback callback, ResultCallback callBackAction) {
        if (bigAccess == null) {
            //不延迟
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }
        if (TextUtils.equals(bigAccess.getType(), "delay_request")
                && bigAccess.getConfig() != null && bigAccess.getConfig().getDelay_seconds() > 0) {
            // Runs before the timer is scheduled, so the caller hears of the delay while it is
            // still running.
            if (callBackAction != null) {
                callBackAction.onSuccess(null);
            }
            AppSettings.runAfterDelay(bigAccess.getConfig().getDelay_seconds(), new ResultCallback() {
                @Override
                public void onSuccess(Result result) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(Result result) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

            });
        } else if (TextUtils.equals(bigAccess.getType(), "cancel")) {
            if (callback != null) {
                callback.onFailure(null);
            }
        } else {
            if (callback != null) {
                callback.onFailure(null);
            }
        }
    }

    /**
     * True only when the intent has a PUSH_MSG_DATA extra whose JSON parses into a PushMessage
     * with request_rule "big_access"; a missing extra or a null parse result gives false.
     */
    public static boolean isBigAccessIntent(Intent intent) {
        if (null != intent && intent.hasExtra("PUSH_MSG_DATA")) {
            String idata = intent.getStringExtra("PUSH_MSG_DATA");
            PushMessage pushMessage = JsonUtil.parseObject(idata, PushMessage.class);
            if (pushMessage == null) {
                return false;
            }
            if (TextUtils.equals(pushMessage.request_rule, "big_access")) {
                return true;
            }

        }
        return false;
    }


    public static void openAppSettings(Context context) {
        Intent intent = new Intent();

        // API 19 opens the app details screen without FLAG_ACTIVITY_NEW_TASK, so there the context
        // should be an Activity.
        if (Build.VERSION.SDK_INT==19){
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Every other level from 9 up uses the app details action with a package: URI; level 8
            // and below use the legacy InstalledAppDetails component, with the package name as an
            // extra.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
        }



        context.startActivity(intent);
    }


    public static boolean notificationsEnabled(Context context) {
        Context localContext = context;
        // A null context falls back to the application, so this works without a screen.
        if (localContext == null) {
            localContext = AppSession.getApplication();
        }
        return NotificationManagerCompat.from(localContext).areNotificationsEnabled();
    }
}
