/*
 * Turns a server Result into UI feedback. handleResultWithNavigation picks a click listener from
 * the result's flags, then showResultDialog chooses by action: must_login opens the login screen,
 * operate_prompt_success shows a toast, and forbid shows a toast or an OK dialog wired to the
 * listener. Other actions produce no UI here.
 */
package com.alex.app.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alex.e.activity.user.LoginActivity;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.misc.Result;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UrlRouter;

public class ResultHandler {
    public static void handleResult(Context context, Result result) {
        handleResultWithNavigation(context, result, false);
    }

    public static void handle(Context context, Result result) {
        handleResult(context, result);
    }

    public static void handleResultWithListener(Context context, Result result, DialogInterface.OnClickListener listener) {
        showResultDialog(context, result, listener, false);
    }


    public static void showResultDialog(final Context context, Result result, DialogInterface.OnClickListener listener, boolean finish) {
        // Requires context to be a BaseActivity; the login screen is started for a result with
        // request code 10001.
        if (TextUtils.equals(result.action, "must_login")) {
            Intent intent = LoginActivity.newIntent(context);
            ((BaseActivity) context).startActivityForResult(intent, 10001);
        } else if ((TextUtils.equals(result.action, "operate_prompt_success") || TextUtils.equals(result.action, "forbid"))) {
            if (TextUtils.equals(result.action, "operate_prompt_success")) {
                // finish selects ToastUtil.showFinish for the success prompt; otherwise the toast
                // uses the server's show_time.
                if (finish) {
                    ToastUtil.showFinish(context, result.value, true);
                } else {
                    ToastUtil.show(result.value, result.show_time, true);
                }
            } else if (TextUtils.equals(result.action, "forbid")) {
                // is_show_button 0 gives a toast carrying the listener; any other value gives an
                // OK dialog, falling back to the toast when context is null.
                if (result.is_show_button == 0) {
                    ToastUtil.show(result.value, result.show_time, false, listener);
                } else {
                    if (context != null) {
                        // Cancels any visible toast before the dialog appears.
                        ToastUtil.cancel();
                        DialogUtils.showOkDialog(context, result.value, listener);
                    } else {
                        ToastUtil.show(result.value, result.show_time, false, listener);
                    }
                }
            }
        }
    }

    public static void handleResultWithNavigation(final Context context, final Result result, final boolean finish) {
        // A null result produces no feedback.
        if (result == null) {
            return;
        }

        // is_auto_back 1 takes precedence over the forbid routing: the listener closes the current
        // BaseActivity.
        if (result.is_auto_back == 1) {
            showResultDialog(context, result, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (context != null && context instanceof BaseActivity) {
                        ((BaseActivity) context).finish();
                    }
                }
            }, finish);
        } else if (TextUtils.equals(result.action, "forbid") && !TextUtils.isEmpty(result.page_url)) {
            // Worked case: action forbid, a page_url, is_show_button 1 and is_close_current_page 1
            // show an OK dialog; clicking it starts the routed intent and then finishes the
            // current activity.
            showResultDialog(context, result, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (result.is_close_current_page == 1) {
                        if (context != null && context instanceof BaseActivity) {
                            // UrlRouter may return null, in which case nothing starts but the
                            // activity still finishes.
                            Intent intent = UrlRouter.buildIntent(context, result.page_url);
                            if (intent != null) {
                                ((BaseActivity) context).startActivity(intent);
                            }
                            ((BaseActivity) context).finish();
                        }
                    } else {
                        Intent intent = UrlRouter.buildIntent(context, result.page_url);
                        if (intent != null) {
                            ((BaseActivity) context).startActivity(intent);
                        }
                    }
                }
            }, finish);
        } else {
            // No click action is attached in this case.
            showResultDialog(context, result, null, finish);
        }
    }

}
