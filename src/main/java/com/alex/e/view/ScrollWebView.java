/*
 * WebView that enables an attached SwipeRefreshLayout only while the page is at its top. WebView
 * calls overScrollBy during scrolling; the override updates atTop and then calls
 * updateSwipeRefreshState. Until setSwipeRefreshLayout is called, those updates do nothing.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

    /**
     * Starts true so refresh is allowed before any scrolling happens.
     */
    private boolean atTop = true;

    private SwipeRefreshLayout swipeRefreshLayout;

    public void updateSwipeRefreshState() {
        if (swipeRefreshLayout != null) {
            // Both the tracked flag and the real scroll offset must say top before refresh is
            // enabled.
            if (atTop && getScrollY() == 0) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // 根据滑动方向判断是否在顶部
        if (scrollY <= 0) {
            // At or above the top, atTop becomes true only when it was false and deltaY is
            // negative; every other call in this branch sets it false.
            if (!atTop && deltaY < 0) {
                atTop = true;
            } else {
                atTop = false;
            }
        } else {
            atTop = false;
        }

        updateSwipeRefreshState();

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
