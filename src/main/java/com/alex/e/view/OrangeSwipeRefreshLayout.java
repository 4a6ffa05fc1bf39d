/*
 * A SwipeRefreshLayout with a red progress color that stops intercepting a gesture once it moves
 * sideways past the touch slop, leaving horizontal swipes to its children.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.alex.e.R;

public class OrangeSwipeRefreshLayout extends SwipeRefreshLayout {
    private float lastTouchX;
    private int touchSlop;

    public OrangeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.colorCommonRed);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // Only the horizontal distance from the down point is checked; while it stays within
            // touchSlop, the parent's logic decides.
            final float xDiff = Math.abs(event.getX() - lastTouchX);
            if (xDiff > touchSlop) {
                // 防止左右滑动的时候，触发下拉刷新
                return false;
            }
            break;
        case MotionEvent.ACTION_DOWN:
            // Remembers where the finger went down; each later move is measured against this
            // point.
            lastTouchX = MotionEvent.obtain(event).getX();
        }

        return super.onInterceptTouchEvent(event);
    }
}
