/*
 * Lazily created singleton that opens a WeChat mini program and holds one value returned from it
 * until a caller consumes it. launchMiniProgram clears any earlier value, records the preview flag
 * and sends a launch request through the WeChat SDK. setPendingValue stores the returned value.
 * deliverPending hands that value and the preview flag to a callback once, then clears it.
 */
package com.alex.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alex.e.app.AppConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxMiniProgramLauncher {

    private String pendingValue; // 尚未处理的从小程序返回的值

    public static WxMiniProgramLauncher instance;
    public boolean preview;

    private WxMiniProgramLauncher() {
    }

    public static WxMiniProgramLauncher getInstance() {
        if (instance == null) {
            instance = new WxMiniProgramLauncher();
        }
        return instance;
    }

    /**
     * 返回一个值之后，就无效了
     */
    public void deliverPending(LaunchResultCallback callback) {
        // Nothing is delivered while no value is pending or the value is empty, so each stored
        // value reaches a callback at most once.
        if (pendingValue != null && !TextUtils.isEmpty(pendingValue)) {
            callback.onResult(preview, pendingValue);
            pendingValue = null;
        }
    }

    public void clearPending() {
        pendingValue = null;
    }

    /**
     * 打开微信小程序
     *
     * @param userName       拉起的小程序的username
     * @param path           拉起小程序页面的可带参路径，不填默认拉起小程序首页
     * @param miniProgramType 可选打开 开发版(0)，体验版(1)和正式版(2)。
     * @param preview        是否预览
     */
    public void launchMiniProgram(Context ctx, String userName, String path, int miniProgramType, boolean preview) {
        //发送请求之前，需要把之前的数据清空
        clearPending();
        // preview is stored on the shared instance and later passed to deliverPending's callback
        // with the returned value.
        this.preview = preview;
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, AppConfig.wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        if (!TextUtils.isEmpty(userName)) {
            req.userName = userName; // 填小程序原始id
            if (!TextUtils.isEmpty(path)) {
                req.path = path; ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = miniProgramType;// 可选打开 开发版(0)，体验版(1)和正式版(2)。不填默认为正式版
            api.sendReq(req);
        } else {
            // Without a userName no request is sent and the user only sees an info message, but
            // the pending value has already been cleared and preview already updated.
            DialogUtils.showInfo(ctx, "参数userName，没有设置");
        }

    }

    public void setPendingValue(String shareResultValue) {
        this.pendingValue = shareResultValue;

    }


    public interface LaunchResultCallback {
        public void onResult(boolean preview, String shareResultValue);
    }
}
