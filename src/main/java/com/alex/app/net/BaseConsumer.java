/*
 * Consumer base whose accept does nothing, so subclasses can always call super.accept.
 */
package com.alex.app.net;

import io.reactivex.functions.Consumer;

public abstract class BaseConsumer<T> implements Consumer<T> {

    @Override
    public void accept(T data) throws Exception {}
}
