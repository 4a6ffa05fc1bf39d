/*
 * Observer base that intercepts the offline marker Result: it toasts the message when one is
 * present and calls onError(null) instead of passing the item on. Other items go to NextObserver's
 * onNext.
 */
package com.alex.app.net;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.misc.NextObserver;
import com.alex.app.util.ToastUtil;

public abstract class ResultSubscriber<T> extends NextObserver<T> {

    @Override
    public void onNext(T data) {
        if (data instanceof Result) {
            Result r = (Result) data;
            if (TextUtils.equals(r.action, "sty_out_of_network")) {
                if (!TextUtils.isEmpty(r.value)) {
                    ToastUtil.show(r.value);
                }
                // onError receives null here rather than an exception.
                onError(null);
                return;
            }

            if (TextUtils.equals(r.action, "must_login")) {} else if (TextUtils.equals(r.action, "forbid")) {}
        }
        super.onNext(data);
    }
}
