package com.alex.e.activity.weibo;

import android.view.View;

import com.alex.e.StartHelper;
import com.alex.e.activity.main.MainActivity;

/** The weibo tests' shared step: the 随拍 tab's view. */
final class WeiboTestSupport {
    /**
     * Static helpers only; never instantiated.
     */
    private WeiboTestSupport() {
    }

    /** The 随拍 tab's own view: the page of the main pager that holds the publish bar's label. */
    static View tabView(MainActivity main) {
        View v = StartHelper.find(main.getWindow().getDecorView(), "发主题");
        while (v != null && !(v.getParent() instanceof android.support.v4.view.ViewPager)) v = (View) v.getParent();
        return v;
    }
}
