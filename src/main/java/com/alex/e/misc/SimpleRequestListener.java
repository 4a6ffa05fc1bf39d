/*
 * Glide request listener with optional hooks: onDone runs on failure and success, onSuccess only
 * on success after onDone, and returning false lets Glide still apply the result to the target.
 */
package com.alex.e.misc;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class SimpleRequestListener<T, R> implements RequestListener<T, R> {
    @Override
    public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
        onDone();
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        onDone();
        onSuccess(resource);
        return false;
    }

    protected void onDone() {

    }

    protected void onSuccess(R resource) {

    }
}
