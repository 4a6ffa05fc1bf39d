/*
 * Supplies the RxLifecycle transformer that ApiClient composes into each request to tie it to a
 * lifecycle.
 */
package com.alex.app.net;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface TransformProvider {
    <T> LifecycleTransformer<T> createHelper();
}
