// Replaces SwipeBackHelper 3.x SwipeBackLayout: wraps an activity's content and drags it off to the right from the left edge, finishing the activity.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;

    private Activity mActivity;
    private View mContentView;
    private ViewDragHelper mDragHelper;
    private float mSensitivity = 1f;
    private boolean mEnable = true;
    private boolean mDisallowIntercept = false;
    private float mScrollThreshold = DEFAULT_SCROLL_THRESHOLD;
    private int mEdgeSize = -1;
    private float mEdgeSizePercent = -1;
    private int mScrimColor = 0x99000000;
    private float mScrollPercent;
    private int mContentLeft;
    private final List<SwipeListener> mListeners = new ArrayList<>();

    public SwipeBackLayout(Context context) {
        super(context);
        createDragHelper();
    }

    private void createDragHelper() {
        mDragHelper = ViewDragHelper.create(this, mSensitivity, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        mDragHelper.setMinVelocity(getResources().getDisplayMetrics().density * 400);
        applyEdgeSize();
    }

    private void applyEdgeSize() {
        int size = mEdgeSize;
        if (mEdgeSizePercent > 0 && getWidth() > 0) size = (int) (getWidth() * mEdgeSizePercent);
        if (size <= 0) return;
        try { // ViewDragHelper has no public setter for its edge size
            java.lang.reflect.Field f = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            f.setAccessible(true);
            f.setInt(mDragHelper, size);
        } catch (ReflectiveOperationException ignored) {
            // keeps the default edge size
        }
    }

    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) return;
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setSensitivity(float sensitivity) {
        mSensitivity = sensitivity;
        createDragHelper();
    }

    public void setEdgeSize(int size) {
        mEdgeSize = size;
        applyEdgeSize();
    }

    public void setEdgeSizePercent(float percent) {
        mEdgeSizePercent = percent;
        applyEdgeSize();
    }

    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    public void setScrollThreshold(float threshold) {
        if (threshold >= 1.0f || threshold <= 0) throw new IllegalArgumentException("Threshold value should be between 0 and 1.0");
        mScrollThreshold = threshold;
    }

    public void setDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mDisallowIntercept = disallowIntercept;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        mListeners.remove(listener);
    }

    public void scrollToFinishActivity() {
        if (mContentView == null) return;
        mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyEdgeSize();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mDisallowIntercept || mContentView == null) return super.onInterceptTouchEvent(event);
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) return super.onTouchEvent(event);
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            int baseAlpha = (mScrimColor & 0xff000000) >>> 24;
            int alpha = (int) (baseAlpha * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24 | (mScrimColor & 0xffffff));
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private boolean mEdgeTouched;

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            boolean edge = mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge && !mEdgeTouched) {
                for (SwipeListener l : mListeners) l.onEdgeTouch();
            }
            mEdgeTouched = edge;
            return view == mContentView && edge;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            mScrollPercent = Math.abs((float) left / mContentView.getWidth());
            invalidate();
            for (SwipeListener l : mListeners) l.onScroll(mScrollPercent, left);
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                for (SwipeListener l : mListeners) l.onScrollToClose();
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = xvel > 0 || mScrollPercent > mScrollThreshold ? releasedChild.getWidth() : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) mEdgeTouched = false;
        }
    }
}
