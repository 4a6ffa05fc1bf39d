package com.alex.e.thirdparty.LayoutManagerGroup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Linear layout manager that pages like a ViewPager: each fling or drag snaps to one whole item,
 * and the listener hears when the shown page is left, when a new page is settled on, and in which
 * direction the page changed.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ViewPagerListener listener;
    private int currentPosition = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setViewPagerListener(ViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when another fling
        // listener is already set, so it is attached only when none is.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Page events fire only once scrolling has come to rest; a drag that snaps back to the
        // same page reports nothing.
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        if (position == currentPosition) {
            return;
        }
        if (listener != null) {
            // The first settled page gets no release, since nothing was showing before it.
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener.onPageRelease();
            }
            listener.onPageSelected(position, position == getItemCount() - 1);
            // For the first page currentPosition is still NO_POSITION (-1), so isNext is true for
            // any position.
            listener.onPageChanged(position > currentPosition, position);
        }
        // Updated even without a listener, so a listener set later does not hear the current page
        // again.
        currentPosition = position;
    }
}
