/*
 * Opens a URL from a Weex script in a new WXPageActivity, after giving schemeless URLs a scheme.
 */
package com.alex.e.weex.module;

import android.net.Uri;
import android.text.TextUtils;

import com.alex.e.activity.weex.WXPageActivity;
import com.alex.app.util.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class WXEventModule extends WXModule {


    @JSMethod(uiThread = true)
    public void openURL(String url) {
        LogUtil.logDebug("openURL " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        StringBuilder builder = new StringBuilder();
        if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme) || TextUtils.equals("file", scheme)) {
            builder.append(url);
        } else {
            builder.append("http:");
            builder.append(url);
        }
        // Without a context, the built URL is dropped and nothing opens.
        if (mWXSDKInstance.getContext() != null) {
            mWXSDKInstance.getContext().startActivity(WXPageActivity.newIntentWithUrl(mWXSDKInstance.getContext(), builder.toString()));
        }
    }
}
