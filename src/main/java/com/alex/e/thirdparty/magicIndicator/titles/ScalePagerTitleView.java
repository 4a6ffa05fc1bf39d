/*
 * Pager title that keeps the inherited colour fade and adds a size change. onEnter scales the text
 * linearly from minScale up to 1, and onLeave scales it back down. onSelected and onDeselected
 * switch the typeface between bold and normal, but only when boldOnSelect is set. The constructors
 * only set minScale and the bold flag. setMinScale can change the scale later, and it takes effect
 * on the next enter or leave callback.
 */
package com.alex.e.thirdparty.magicIndicator.titles;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 使字体缩放的标题
 *
 */
public class ScalePagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Scale of a fully unselected title relative to a selected one, which is 1.0.
     */
    private float minScale = 0.8888f;
    private boolean boldOnSelect = true;

    public ScalePagerTitleView(Context context) {
        super(context);
    }

    public ScalePagerTitleView(Context context, float minScale) {
        super(context);
        this.minScale = minScale;
    }

    public ScalePagerTitleView(Context context, float minScale, boolean boldOnSelect) {
        super(context);
        this.minScale = minScale;
        this.boldOnSelect = boldOnSelect;
    }

    @Override
    public void onDeselected(int index, int totalCount) {

        // Bold and normal switch only on the discrete selection callbacks, never gradually along
        // with the scale.
        if (this.boldOnSelect) {
            this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 实现颜色渐变和缩放
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear interpolation: with minScale 0.8888 and enterPercent 0.5, the scale is 0.8888 +
        // 0.1112 * 0.5 = 0.9444, and it reaches 1.0 at enterPercent 1.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (this.boldOnSelect) {
            this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 实现颜色渐变和缩放
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Runs the other way: leavePercent 0 gives 1.0 and leavePercent 1 gives minScale. At 0.5
        // this gives 0.9444, matching the entering title, so both are the same size halfway.
        setScaleX(1.0f + (minScale - 1.0f)  * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
