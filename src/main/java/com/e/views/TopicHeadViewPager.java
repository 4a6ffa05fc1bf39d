package com.e.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 专题头部图片的 ViewPager: 拖动时不让父布局拦截触摸
 */
public class TopicHeadViewPager extends ViewPager {

    public TopicHeadViewPager(Context context) {
        super(context);
    }

    public TopicHeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asked on every event, including the first down, so the parent never takes over a swipe.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
