/*
 * Lets a Weex page script hide the soft keyboard. This works only when the page runs inside a
 * WXPageActivity, and otherwise close does nothing.
 */
package com.alex.e.weex.module;

import com.alex.e.activity.weex.WXPageActivity;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.weex.BaseWXModule;
import com.taobao.weex.annotation.JSMethod;

public class KeyboardModule extends BaseWXModule {

    @JSMethod(uiThread = true)
    public void close() {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        if (mWXSDKInstance.getContext() instanceof WXPageActivity) {
            KeyboardUtil.hideKeyboard((WXPageActivity) mWXSDKInstance.getContext());
        }
    }

}
