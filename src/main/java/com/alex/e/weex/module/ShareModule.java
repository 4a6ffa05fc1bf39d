/*
 * Runs a share requested by a Weex script through ShareUtil and reports the outcome to the
 * script's callback. The message is URL-decoded, parsed as JSON and mapped onto WxShare. Its
 * platform field picks the ShareUtil platform. resultShare turns the listener's cancel, complete
 * and error events into status "2", "1" and "0", each with a description.
 */
package com.alex.e.weex.module;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alex.e.bean.weex.WxShare;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.StringUtil;
import com.alex.app.weex.BaseWXModule;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

public class ShareModule extends BaseWXModule {

    @JSMethod(uiThread = true)
    public void execute(JSONObject msg, final JSCallback callback) {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        try {
            // The whole serialized message is decoded before parsing. If a decoded value breaks
            // the JSON syntax, the outer catch swallows the exception and the script gets no
            // callback.
            org.json.JSONObject object = new org.json.JSONObject(StringUtil.urlDecode((msg.toString())));
            WxShare shareBean = JsonUtil.parseObject(object.toString(), WxShare.class);
            ShareUtil.SharePlatform platform = ShareUtil.parsePlatform(shareBean.platform);
            // An unrecognised platform name means no share is made and the callback is never
            // invoked.
            if (platform != null) {
                String text = shareBean.descr;
                // For this one platform value, the text joins title, description and page URL
                // through buildShareText. Every other platform sends the description alone.
                if (TextUtils.equals("weibo", shareBean.platform)) {
                    text = ShareUtil.buildShareText(shareBean.title, shareBean.descr,
                            shareBean.pageUrl);
                }
                ShareUtil.shareDirect(mWXSDKInstance.getContext(), shareBean.title,
                        text, shareBean.pageUrl, shareBean.imageUrl, platform,
                        new PlatformActionListener() {
                            @Override
                            public void onCancel(Platform platform, int i) {
                                LogUtil.logWeex("onCancel " + i);
                                resultShare("2", "用户主动取消分享", callback);
                            }

                            @Override
                            public void onComplete(Platform platform, int i,
                                                   HashMap<String, Object> hashMap) {
                                LogUtil.logWeex("onComplete " + i + " " + hashMap.toString());
                                resultShare("1", "分享成功", callback);
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                LogUtil.logWeex("onError " + i + "throwable " + throwable.getLocalizedMessage());
                                resultShare("0", "分享失败," + throwable.getLocalizedMessage(), callback);
                            }
                        });
            }
        } catch (Exception e) {
        }
    }


    /**
     * The result holds status and descr strings. A null callback is skipped, and exceptions from
     * invoke are printed rather than passed back to the share listener.
     */
    public void resultShare(String status, String des, JSCallback callback) {
        HashMap<String, Object> resultMap = RequestParams.buildObjectParams("status", status, "descr", des);
        try {
            if (callback != null) {
                callback.invoke(resultMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
