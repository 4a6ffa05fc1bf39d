/*
 * Sets every page's horizontal scale to 0.999 whatever its position, and one shared stateless
 * instance serves as the base transformer's default delegate.
 */
package com.alex.app.thirdparty.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * PageTransformer that only applies a slight horizontal scale
 */
public class MinimalPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer INSTANCE = new MinimalPageTransformer();

    @Override
    public void transformPage(View view, float position) {
        view.setScaleX(0.999f);
    }
}
