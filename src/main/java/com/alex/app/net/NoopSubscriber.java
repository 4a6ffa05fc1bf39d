/*
 * Observer whose next ignores every item; ApiClient subscribes with it when the consumer already
 * handles results.
 */
package com.alex.app.net;

import com.alex.e.misc.NextObserver;

public class NoopSubscriber<T> extends NextObserver<T> {
    @Override
    public void next(T data) {

    }
}
