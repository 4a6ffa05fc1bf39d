package com.alex.e.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the main screen. An offscreen limit below 1 is raised to 1 as in ViewPager, so the
 * neighbouring pages are still kept.
 */
public class LazyViewPager extends ViewPager {

    /**
     * Constructors only pass through to ViewPager.
     */
    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Same as setCurrentItem(item, smoothScroll). */
    public void setCurrentPage(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
