/*
 * A pull-to-refresh layout that stops intercepting a gesture once it turns out to be mostly
 * horizontal beyond the touch slop, leaving that gesture to the child. In every other case
 * SwipeRefreshLayout decides. The down position and the isDragging flag carry state between events
 * of one gesture and are reset at its start and end.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import com.alex.e.R;

/**
 * title: VpSwipeRefreshLayout
 * description: ViewPager的下拉刷新
 **/
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private float downY;
    private float downX;
    /**
     * True once the current gesture has been classed as horizontal. Every later move in that
     * gesture is then declined without rechecking.
     */
    private boolean isDragging;
    private final int touchSlop;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.theme_blue);
        // The slop is scaled to the device density, so the threshold is the same physical distance
        // on any screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    return false;
                }
                float y = event.getY();
                float x = event.getX();
                // For example, with a slop of 16 px, a move of 20 px across and 5 px down is
                // horizontal and is declined. A move of only 10 px across still goes to super.
                float xDiff = Math.abs(x - downX);
                float yDiff = Math.abs(y - downY);
                // horizontal drag beyond the touch slop is left to the child
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isDragging = true;
                    return false;
                }
                break;
            // Up and cancel clear the flag, so the next gesture starts fresh.
            case MotionEvent.ACTION_UP:
                isDragging = false;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
