/*
 * Lets the user drag a child straight down with ViewDragHelper and, on release, either reports a
 * dismiss or animates the child back to the top. Touch events pass from onInterceptTouchEvent and
 * onTouchEvent into the helper, which calls DragCallback to capture, clamp and release the child;
 * computeScroll keeps the return animation running frame by frame. The optional PullListener hears
 * when a drag starts, every position change as a fraction of the layout height, and the final
 * dismiss or cancel.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉布局:通过ViewDragHelper实现.
 * 当下拉超过一定距离时取消显示,否则返回原位置.
 *
 */

public class PullBackLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private int maxDragHeight = 500;    // 下拉范围最大值
    private int heightToDismiss = 100;  // 超过这个值取消显示
    @Nullable
    private PullListener listener;
    private boolean openDrag = true;


    public PullBackLayout(Context context) {
        this(context, null);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A sensitivity of 0.125f makes the helper's touch slop eight times the system value, so a
        // drag must travel farther before it is captured.
        dragHelper = ViewDragHelper.create(this, 0.125f, new DragCallback());
    }


    /**
     * 下拉范围,即最大能下拉的距离
     */
    private int getDragRange(View view) {
        // The view argument is ignored; the range is the smaller of maxDragHeight and the layout
        // height, e.g. 400 for a 400-pixel-high layout. A nonzero range is what lets the helper
        // treat vertical moves as drags.
        return Math.min(maxDragHeight, getHeight());
    }


    private int getHeightToDismissInternal() {
        return heightToDismiss;
    }


    @Override
    public void computeScroll() {
        // continueSettling returns true while the settle animation is still running, so another
        // frame is requested until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout after ACTION_DOWN.
        return true;
    }

    public void setCallback(@Nullable PullListener listener) {
        this.listener = listener;
    }

    /**
     * 设置下拉超过多少距离时取消显示
     */
    public void setHeightToDismiss(int heightToDismiss) {
        this.heightToDismiss = heightToDismiss;
    }

    /**
     * 下拉范围,即maxDragHeight
     */
    public void setMaxDragHeight(int maxDragHeight) {
        this.maxDragHeight = maxDragHeight;
    }

    /**
     * 下拉开关
     *
     * @param open 打开或关闭
     */
    public void setOpenDrag(boolean open) {
        this.openDrag = open;
    }

    //callback
    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public int getViewVerticalDragRange(View child) {
            return getDragRange(child);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Tops below 0 are clamped, so the child can only move downward; there is no lower
            // limit here.
            return Math.max(0, top);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child can be captured while openDrag is true; setOpenDrag(false) blocks new
            // drags but does not end one already in progress.
            return openDrag;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (null != listener) {
                // The ratio divides by the full layout height, not the drag range, e.g. a top of
                // 250 in a 1000-pixel layout gives 0.25.
                listener.onPull((float) top / getHeight());
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (listener != null) {
                listener.onStartDrag();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = getHeightToDismissInternal();
            // The comparison is strict, so a release at exactly heightToDismiss cancels. On
            // dismiss the child stays where it was released and the listener decides what follows.
            if (releasedChild.getTop() > top) {
                if (null != listener) {
                    listener.onDismiss();
                }
            } else {
                if (null != listener) {
                    listener.onCancel();
                }
                // settleCapturedViewAt only starts the animation; invalidate triggers
                // computeScroll, which drives it to the end.
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }

    /**
     * 下拉监听
     */
    public interface PullListener {
        /**
         * 下拉位置变化时触发
         *
         * @param ratio 下拉距离占总高度的比例值
         */
        void onPull(float ratio);

        /**
         * 下拉距离不足,松手后返回原位置时触发
         */
        void onCancel();

        /**
         * 下拉超过指定距离后松手被消费时触发
         */
        void onDismiss();

        /**
         * 开始下拉
         */
        void onStartDrag();
    }
}
