/*
 * Passes a payment request from a Weex script to PayManager and returns the result to the script.
 * requestAli calls pay with the fixed code 2. When PayManager reports back, the message is parsed
 * into a WXResponse and passed to the callback.
 */
package com.alex.e.weex.module;

import com.alex.e.bean.weex.WXResponse;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.PayManager;
import com.alex.app.weex.BaseWXModule;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class PayModule extends BaseWXModule {


    @JSMethod(uiThread = true)
    public void requestAli(final JSONObject json, final JSCallback callback) {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        PayManager.getInstance().pay(mWXSDKInstance.getContext(), 2, json, new PayManager.PayCallback() {
            @Override
            public void onResult(int code, String msg) {
                // Parse errors and exceptions from invoking the callback are printed, not
                // rethrown, so a result message that fails here never reaches the script.
                try {
                    WXResponse mResponse = JsonUtil.parseObject(msg, WXResponse.class);
                    if (callback != null) {
                        callback.invoke(mResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JSMethod(uiThread = true)
    public void requestWechat(JSONObject json, JSCallback callback) {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }

    }
}
