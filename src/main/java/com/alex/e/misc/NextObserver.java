/*
 * Adapts DisposableObserver so subclasses implement only next; completion and errors both end in
 * onTerminate, and error messages are also written to FastCache and the debug log.
 */
package com.alex.e.misc;

import com.alex.e.thirdparty.cache.FastCache;
import com.alex.app.util.LogUtil;

import io.reactivex.observers.DisposableObserver;

public abstract class NextObserver<T> extends DisposableObserver<T> {

    @Override
    public void onComplete() {
        onTerminate();
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            FastCache.appendLog("onError " + e.getMessage());
            LogUtil.logDebug("onError " + e.getMessage());
        }
        onTerminate();
    }

    @Override
    public void onNext(T t) {
        next(t);
    }


    public abstract void next(T t);

    public void onTerminate() {

    }
}
