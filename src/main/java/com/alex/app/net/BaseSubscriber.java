/*
 * Subscriber base that funnels onComplete and onError into a single onFinish hook and onNext into
 * onData; errors are only logged.
 */
package com.alex.app.net;

import com.alex.app.util.LogUtil;

import io.reactivex.subscribers.DisposableSubscriber;

public class BaseSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onComplete() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            LogUtil.logDebug("onError " + e.getMessage());
        }
        onFinish();

    }

    @Override
    public void onNext(T data) {
        onData(data);
    }

    public void onData(T data) {

    }

    public void onFinish() {

    }
}
