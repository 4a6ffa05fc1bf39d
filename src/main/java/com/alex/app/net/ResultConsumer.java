/*
 * Consumer base for request results. accept logs each Result and handles the offline marker by
 * calling onUnNetwork and skipping next. It clears the current user on user_login_key_error and
 * resets the server time offset on auth_empty or auth_fail, then passes the data to the subclass's
 * next. Non-Result data goes straight to next.
 */
package com.alex.app.net;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.thirdparty.cache.FastCache;
import com.alex.app.util.AppSession;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;

public abstract class ResultConsumer<T> extends BaseConsumer<T> {

    @Override
    public void accept(T data) throws Exception {
        super.accept(data);
        if (data instanceof Result) {
            Result r = (Result) data;
            if (r != null) {
                LogUtil.logResult(r.toString());
                // Extra logging to FastCache happens only when the DEVELOP_SC_RESULT preference is
                // set.
                if (PrefUtil.getBoolean(AppSession.getApplication(), "DEVELOP_SC_RESULT", false)) {
                    FastCache.appendLog(r.toString());
                }
            }
            if (TextUtils.equals(r.action, "sty_out_of_network")) {
                onUnNetwork(data);
                if (!TextUtils.isEmpty(r.value)) {
                }
                return;
            }

            if (TextUtils.equals(r.action, "must_login")) {
            } else if (TextUtils.equals(r.action, "forbid")) {
            }

            if (TextUtils.equals(r.action, "user_login_key_error")) {
                ToastUtil.show(r.value);
                // The result still reaches next after the user is removed.
                UserManager.removeCurrentUser();
            }
            if(TextUtils.equals(r.action, "auth_empty" )|| TextUtils.equals(r.action, "auth_fail")) {
                DeviceUtils.resetTimeOffset();
            }

            if (TextUtils.equals(r.action, "forbid")) {
            }
        }
        next(data);
    }

    /**
     * Optional hook for the offline case; it does nothing unless overridden.
     */
    public void onUnNetwork(T data) throws Exception{}

    public abstract void next(T data) throws Exception;
}
