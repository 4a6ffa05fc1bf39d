/*
 * Lets a Weex script pick images, upload them with watermark settings and get the upload result
 * back. The params JSON becomes a WXWatermark, and its upload part is serialized again for
 * WatermarkUploader. The callback is set on the uploader from getInstance before picking starts.
 * Each onUploaded message is parsed into a map for the script.
 */
package com.alex.e.weex.module;

import android.app.Activity;

import com.alex.e.bean.weex.WXWatermark;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.WatermarkUploader;
import com.alex.app.weex.BaseWXModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

public class UploadImageModule extends BaseWXModule {

    @JSMethod(uiThread = true)
    public void execute(String params, final JSCallback callback) {
        try {
            WXWatermark watermark = JsonUtil.parseObject(params, WXWatermark.class);
            WatermarkUploader uploader = WatermarkUploader.getInstance();
            uploader.setCallback(new WatermarkUploader.Callback() {

                @Override
                public void onUploaded(String msg) {
                    LogUtil.logDebug("msg " + msg);
                    HashMap<String, String> map = JsonUtil.parseObject(msg, HashMap.class);
                    callback.invoke(map);
                }
            });
            uploader.pickAndUploadImages((Activity) mWXSDKInstance.getContext(), JsonUtil.toJsonString
                    (watermark.getUpload()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
