/*
 * A ViewPager that wraps any page-change listener set on it with its own. The wrapper records
 * whether page 0 is selected and whether a drag came to rest without settling, then forwards each
 * callback unchanged.
 */
package com.e0575.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MainViewPager extends ViewPager {

	private OnPageChangeListener injectListener;
	private boolean isEdge = true;
	private boolean isFirstItem = true;

	public MainViewPager(Context context) {
		super(context);
	}

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		injectListener = listener;
		// The wrapper is installed even for a null listener, so the tracking still runs with
		// nothing to forward to.
		OnPageChangeListener reallistener = new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					isFirstItem = true;
				} else {
					isFirstItem = false;
				}
				if (injectListener != null)
					injectListener.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (injectListener != null)
					injectListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// A drag that changes pages goes DRAGGING, SETTLING, IDLE. SETTLING clears isEdge
				// and the next other state sets it back, so isEdge is still true at IDLE only if
				// no settling came before it.
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					isEdge = false;
				} else if ((state == ViewPager.SCROLL_STATE_IDLE) && (isEdge)) {
					if (isFirstItem) {
					}
				} else {
					isEdge = true;
				}

				if (injectListener != null)
					injectListener.onPageScrollStateChanged(state);
			}
		};
		super.setOnPageChangeListener(reallistener);
	}
}
