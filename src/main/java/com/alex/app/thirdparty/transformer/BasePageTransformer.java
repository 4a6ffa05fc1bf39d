/*
 * Runs a shared delegate transformer on every page, then the subclass's applyTransform, so each
 * subclass layers its own effect on top of the delegate's baseline.
 */
package com.alex.app.thirdparty.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base class for page transformers
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    /**
     * Defaults to the shared minimal scale transformer; setting it to null skips the delegate
     * step.
     */
    protected ViewPager.PageTransformer delegate = MinimalPageTransformer.INSTANCE;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View view, float position) {
        // Apply delegate PageTransformer
        if (delegate != null) {
            delegate.transformPage(view, position);
        }

        applyTransform(view, position);
    }

    protected abstract void applyTransform(View view, float position);
}
