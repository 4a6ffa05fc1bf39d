/*
 * Weex module that lets page scripts navigate and drive the top bar of the hosting page. openPage
 * sends a URL to a native screen through UrlRouter, falls back to the in-app web view for http and
 * https, and can close the current page afterwards. The other methods act only when the instance's
 * context is a WXPageActivity and forward title, visibility or user-style data to it. A null or
 * other context makes them do nothing.
 */
package com.alex.e.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.weex.WXPageActivity;
import com.alex.e.bean.weex.WeiboInfoUserStyle;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.UrlRouter;
import com.alex.app.weex.BaseWXModule;
import com.taobao.weex.annotation.JSMethod;

public class BarModule extends BaseWXModule {

    /**
     * Opens the page given by the "url" field of the JSON message; a "type" of
     * "redirect" also closes the current page.
     *
     * @param msg JSON message with "url" and optional "type"
     */
    @JSMethod(uiThread = true)
    public void openPage(String msg) {
        LogUtil.logWeex("openPage " + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        String url = JsonUtil.getStringField(msg, "url");
        String type = JsonUtil.getStringField(msg, "type");

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // UrlRouter is tried first. A null intent means no native route matched, so only http and
        // https get the web view, and any other scheme opens nothing.
        Intent intent = UrlRouter.buildIntent(mWXSDKInstance.getContext(), url);
        if (intent != null) {
            mWXSDKInstance.getContext().startActivity(intent);
        } else {
            String scheme = Uri.parse(url).getScheme();
            if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)) {
                mWXSDKInstance.getContext().startActivity(WebViewActivity.newIntent(mWXSDKInstance.getContext(), url));
            }
        }
        // The page closes even when no screen was started. For example, a redirect to an unmatched
        // non-web scheme just closes the current page.
        if(TextUtils.equals(type, "redirect")){
            ((Activity)mWXSDKInstance.getContext()).finish();
        }
    }

    @JSMethod(uiThread = true)
    public void show() {
        // show and hide differ only in the flag passed to setTopBarVisible.
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        if (mWXSDKInstance.getContext() instanceof WXPageActivity) {
            ((WXPageActivity) mWXSDKInstance.getContext()).setTopBarVisible(true);
        }
    }

    @JSMethod(uiThread = true)
    public void setUserStyle(String data) {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        // The data JSON becomes a WeiboInfoUserStyle, which the page receives through
        // showUserInfo.
        WeiboInfoUserStyle weiboInfoUserStyle = JsonUtil.parseObject(data, WeiboInfoUserStyle.class);
        if (mWXSDKInstance.getContext() instanceof WXPageActivity) {
            ((WXPageActivity) mWXSDKInstance.getContext()).showUserInfo(weiboInfoUserStyle);
        }
    }


    @JSMethod(uiThread = true)
    public void hide() {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        if (mWXSDKInstance.getContext() instanceof WXPageActivity) {
            ((WXPageActivity) mWXSDKInstance.getContext()).setTopBarVisible(false);
        }
    }


    @JSMethod(uiThread = true)
    public void setTitle(String title) {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        if (mWXSDKInstance.getContext() instanceof WXPageActivity) {
            ((WXPageActivity) mWXSDKInstance.getContext()).showTitle(title);
        }
    }
}
