// Replaces SwipeBackHelper 3.x SwipeBackPage: one activity's swipe-back settings and layout; optionally slides the previous page along.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

public class SwipeBackPage {
    final Activity mActivity;
    private final SwipeBackLayout mSwipeBackLayout;
    private boolean mEnable = true;
    private boolean mRelateEnable = false;
    private int mRelateOffset = 500;

    SwipeBackPage(Activity activity) {
        mActivity = activity;
        mSwipeBackLayout = new SwipeBackLayout(activity);
        mSwipeBackLayout.addSwipeListener(new SwipeListener() {
            @Override
            public void onScroll(float percent, int px) {
                moveRelated(percent);
            }

            @Override
            public void onEdgeTouch() {
            }

            @Override
            public void onScrollToClose() {
                moveRelated(1f);
            }
        });
    }

    void onCreate() {
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mActivity.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    void onPostCreate() {
        if (mEnable) mSwipeBackLayout.attachToActivity(mActivity);
    }

    /** Moves the page below this one: it starts mRelateOffset px to the left and follows the swipe. */
    private void moveRelated(float percent) {
        if (!mRelateEnable) return;
        SwipeBackPage previous = SwipeBackHelper.getPrePage(this);
        if (previous == null) return;
        View content = ((ViewGroup) previous.mActivity.getWindow().getDecorView()).getChildAt(0);
        if (content != null) content.setTranslationX(percent >= 1f ? 0 : -mRelateOffset * (1 - percent));
    }

    void restoreRelated() {
        moveRelated(1f);
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        mSwipeBackLayout.setEnableGesture(enable);
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        mRelateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        mRelateOffset = offset;
        return this;
    }

    public SwipeBackPage setSwipeEdge(int swipeEdge) {
        mSwipeBackLayout.setEdgeSize(swipeEdge);
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float swipeEdgePercent) {
        mSwipeBackLayout.setEdgeSizePercent(swipeEdgePercent);
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        mSwipeBackLayout.setSensitivity(sensitivity);
        return this;
    }

    public SwipeBackPage setScrimColor(int color) {
        mSwipeBackLayout.setScrimColor(color);
        return this;
    }

    public SwipeBackPage setClosePercent(float percent) {
        mSwipeBackLayout.setScrollThreshold(percent);
        return this;
    }

    public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mSwipeBackLayout.setDisallowInterceptTouchEvent(disallowIntercept);
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        mSwipeBackLayout.addSwipeListener(listener);
        return this;
    }

    public SwipeBackPage removeListener(SwipeListener listener) {
        mSwipeBackLayout.removeSwipeListener(listener);
        return this;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
