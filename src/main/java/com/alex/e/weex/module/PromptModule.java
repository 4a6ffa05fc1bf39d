/*
 * Exposes alert, confirm and toast prompts to Weex JavaScript, each run on the UI thread. Every
 * method reads its options from the JSON argument, falls back to the default labels when a label
 * is missing or empty, and stops early with an info message when the description is empty. Alert
 * and confirm need an Activity context and report the tapped button back through the JSCallback,
 * while toast only displays text. No state is shared between calls.
 */
package com.alex.e.weex.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.alex.app.util.DialogUtils;
import com.alex.e.view.toast.ToastUtils;
import com.alex.app.weex.BaseWXModule;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

public class PromptModule extends BaseWXModule {

    /**
     * Default cancel-button label for confirm when the script gives none or an empty one.
     */
    public static final String CANCEL = "取消";
    /**
     * Default button label used by alert and by the agree button of confirm.
     */
    public static final String OK = "确认";
    /**
     * JSON keys read from the script's argument; the duration value is read as an integer.
     */
    public static final String BUTTONTEXT = "buttonText";
    public static final String DEFAULT = "default";
    public static final String DESCR = "descr";
    public static final String DATA = "data";
    public static final String RESULT = "result";
    public static final String DURATION = "duration";
    public static final String CANCELBUTTONTEXT = "cancelButtonText";
    public static final String AGREEBUTTONTEXT = "agreeButtonText";

    private Dialog activeDialog;
    private Toast toast;

    @JSMethod(uiThread = true)
    public void showAlert(JSONObject data, final JSCallback callback) {
        String descr = "";
        String buttonText = OK;
        // A missing context means nothing can be shown, so the call ends silently without invoking
        // the callback.
        if (mWXSDKInstance.getContext() == null) {
            return;
        }

        if (mWXSDKInstance.getContext() instanceof Activity) {
            if (data != null) {
                try {
                    // A missing key leaves these values null rather than the defaults, so the
                    // empty checks below restore the defaults.
                    descr = data.getString(DESCR);
                    buttonText = data.getString(BUTTONTEXT);
                } catch (Exception e) {
                    WXLogUtils.e("[WXModalUIModule] alert param parse error ", e);
                }
            }
            // An empty description is refused: the user sees an info message and the callback is
            // never invoked.
            if (TextUtils.isEmpty(descr)) {
                DialogUtils.showInfo(mWXSDKInstance.getContext(), "descr没有填写");
                return;
            }
            if (TextUtils.isEmpty(buttonText)) {
                buttonText = OK;
            }
            // Copied into a final local because buttonText is reassigned above, and the anonymous
            // listener can only capture effectively final variables.
            final String label = buttonText;
            DialogUtils.showDialogWithOk(mWXSDKInstance.getContext(), descr, buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        // Sends back the label actually shown, e.g. the default text when the
                        // script passed an empty buttonText.
                        callback.invoke(label);
                    }
                }
            });
        } else {
            // A non-Activity context only logs an error, and the callback is never invoked.
            WXLogUtils.e("[WXModalUIModule] when call alert mWXSDKInstance.getContext() must instanceof Activity");
        }
    }

    @JSMethod(uiThread = true)
    public void showConfirm(JSONObject data, final JSCallback callback) {
        String descr = "";
        String agreeButtonText = OK;
        String cancelButtonText = CANCEL;

        if (mWXSDKInstance.getContext() == null) {
            return;
        }

        if (mWXSDKInstance.getContext() instanceof Activity) {
            if (data != null) {
                try {
                    descr = data.getString(DESCR);
                    agreeButtonText = data.getString(AGREEBUTTONTEXT);
                    cancelButtonText = data.getString(CANCELBUTTONTEXT);
                } catch (Exception e) {
                    WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
                }
            }
            if (TextUtils.isEmpty(descr)) {
                DialogUtils.showInfo(mWXSDKInstance.getContext(), "descr没有填写");
                return;
            }
            if (TextUtils.isEmpty(agreeButtonText)) {
                agreeButtonText = OK;
            }
            if (TextUtils.isEmpty(cancelButtonText)) {
                cancelButtonText = CANCEL;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mWXSDKInstance.getContext())
                    .setMessage(descr);


            // The dialog is titled with a fixed string; the first listener handles agree and the
            // second handles cancel.
            DialogUtils.showStyledDialog(mWXSDKInstance.getContext(), "提示", descr,
                    agreeButtonText, cancelButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                Map<String, String> resultMap = new HashMap<>();
                                // Agree reports status "1" as a string, not a number.
                                resultMap.put("status", "1");
                                callback.invoke(resultMap);
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                Map<String, String> resultMap = new HashMap<>();
                                // Cancel reports status "0", so the script can tell the two
                                // buttons apart by one key.
                                resultMap.put("status", "0");
                                callback.invoke(resultMap);
                            }
                        }
                    });


        } else {
            WXLogUtils.e("[WXModalUIModule] when call confirm mWXSDKInstance.getContext() must instanceof Activity");
        }
    }

    /**
     * Unlike alert and confirm, this method does not require an Activity context and takes no
     * callback.
     */
    @JSMethod(uiThread = true)
    public void showToast(JSONObject data) {
        String descr = "";
        // Zero is passed on unchanged when the script gives no duration.
        int duration = 0;

        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        if (data != null) {
            try {
                descr = data.getString(DESCR);
                // If the key is present but its value is null, unboxing throws inside the try. The
                // catch only logs, so the description read above is kept and the toast still shows
                // with duration 0.
                if (data.containsKey(DURATION)) {
                    duration = data.getInteger(DURATION);
                }
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] alert param parse error ", e);
            }
        }

        if (TextUtils.isEmpty(descr)) {
            DialogUtils.showInfo(mWXSDKInstance.getContext(), "descr没有填写");
            WXLogUtils.e("[WXModalUIModule] toast param parse is null ");
            return;
        }

        // Uses the shared ToastUtils instance.
        ToastUtils.getInstance().show(descr, duration);
    }
}
