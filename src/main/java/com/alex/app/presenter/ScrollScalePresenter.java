/*
 * Scales a view down as an app bar scrolls away, driven by the vertical offset and the total
 * scroll range set beforehand.
 */
package com.alex.app.presenter;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.alex.weibo.presenter.ActionView;
import com.alex.presenter.base.Presenter;

public class ScrollScalePresenter extends Presenter<ActionView> {

    private int lastOffset;
    private int scrollRange;

    public ScrollScalePresenter(ActionView view) {
        super(view);
    }

    /**
     * drop view渐变处理
     */
    public void scaleOnScroll(int verticalOffset, View dropView) {
        // Changes of 20 px or less are ignored and lastOffset stays put, so small steps add up
        // until they pass the threshold.
        int abs = Math.abs(lastOffset - verticalOffset);
        if (abs > 20) {
            // For example, range 400 and offset -200 give percent 0.5 and scale 0.5*0.7+0.3 =
            // 0.65. A zero range means full size.
            float percent = verticalOffset == 0 || scrollRange == 0 ? 1.0F : 1.0F - (-verticalOffset * 1.0F / scrollRange);
            percent = Math.max(0.0F, percent);
            // Below 0.35 the last scale stays, so the view never shrinks below about 0.545.
            if (percent > 0.35F && dropView != null) {
                ViewPropertyAnimator animator = dropView.animate();
                animator.scaleY(percent * 0.70F + 0.30F).scaleX(percent * 0.70F + 0.30F).start();
            }
            lastOffset = verticalOffset;
        }
    }


    public void setScrollRange(int scrollRange) {
        this.scrollRange = scrollRange;
    }
}
