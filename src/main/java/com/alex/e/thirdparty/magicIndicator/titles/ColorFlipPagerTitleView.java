/*
 * Pager title whose text colour flips in one step instead of fading. During a swipe, onEnter and
 * onLeave compare the progress with changePercent and pick either mSelectedColor or mNormalColor.
 * onSelected and onDeselected do nothing, so only those two callbacks ever set the colour.
 */
package com.alex.e.thirdparty.magicIndicator.titles;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 简单的颜色翻转标题
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    /**
     * Threshold between 0 and 1 at which the flip happens. With 0.5, an enterPercent of 0.49 keeps
     * the normal colour and 0.5 switches to the selected one.
     */
    private float changePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Mirror of onEnter: with the default threshold, a leavePercent of 0.6 already shows the
        // normal colour, so the leaving and the entering title swap colours at the same midpoint.
        if (leavePercent >= changePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
