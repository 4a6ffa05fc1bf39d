/*
 * Exposes the signed-in user's id, name and key to Weex scripts, and lets scripts start login or
 * log out. The three getters are not posted to the UI thread and return values straight from
 * AppSession and UserManager. login hands the callback to WXPageActivity. logout clears the
 * logged-in flag and then calls UserManager.logout.
 */
package com.alex.e.weex.module;

import com.alex.e.activity.weex.WXPageActivity;
import com.alex.app.util.AppSession;
import com.alex.app.util.UserManager;
import com.alex.app.weex.BaseWXModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class UserModule extends BaseWXModule {


    @JSMethod(uiThread = false)
    public String getId() {
        return AppSession.getUserData().bbsUid;
    }

    @JSMethod(uiThread = false)
    public String getName() {
        return AppSession.getUserData().bbsUserName;
    }

    @JSMethod(uiThread = false)
    public String getKey() {
        return UserManager.getLoginKey();
    }

    @JSMethod(uiThread = true)
    public void login(JSCallback callback) {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }

        if (mWXSDKInstance.getContext() instanceof WXPageActivity) {
            ((WXPageActivity) mWXSDKInstance.getContext()).requestLogin(callback);
        }
    }

    @JSMethod(uiThread = true)
    public void logout() {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }

        AppSession.setLoggedIn(false);
        UserManager.logout();
    }
}
