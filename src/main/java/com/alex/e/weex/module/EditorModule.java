/*
 * Opens the reply editor screen for a Weex page and links its result back to a script callback.
 * The callback is stored on the WXPageActivity under the key "editor_open" before the editor is
 * started for result with request code 201.
 */
package com.alex.e.weex.module;

import android.text.TextUtils;

import com.alex.e.activity.weex.WXPageActivity;
import com.alex.e.activity.weibo.WeiboReplyActivity;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.weex.BaseWXModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class EditorModule extends BaseWXModule {

    @JSMethod(uiThread = true)
    public void open(String msg, JSCallback callback) {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }

        // An empty message opens nothing and never invokes the callback.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Whatever getStringField returns for each field is passed straight into the comment
        // intent.
        String localStorageId = JsonUtil.getStringField(msg, "localStorageId");
        String placeholder = JsonUtil.getStringField(msg, "placeholder");
        LogUtil.logDebug("localStorageId " + localStorageId + " placeholder " + placeholder);
        if (mWXSDKInstance.getContext() instanceof WXPageActivity) {
            ((WXPageActivity) mWXSDKInstance.getContext()).putCallback("editor_open", callback);
            ((WXPageActivity) mWXSDKInstance.getContext()).startActivityForResult
                    (WeiboReplyActivity.newCommentIntent(mWXSDKInstance.getContext(),
                            localStorageId, placeholder), 201);
        }
    }
}
