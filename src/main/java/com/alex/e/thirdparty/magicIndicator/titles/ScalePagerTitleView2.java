/*
 * Pager title that keeps the inherited colour fade but changes size only when the selection
 * changes. onSelected sets scale 1 and bold text, and onDeselected sets minScale and normal text,
 * with no in-between sizes during a swipe. The typeface change is skipped when boldOnSelect is
 * false.
 */
package com.alex.e.thirdparty.magicIndicator.titles;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 指示器中的tab
 *
 */
public class ScalePagerTitleView2 extends ColorTransitionPagerTitleView {
    private float minScale = 0.8888f;
    private boolean boldOnSelect = true;

    public ScalePagerTitleView2(Context context) {
        super(context);
    }

    public ScalePagerTitleView2(Context context, int w, int h, boolean boldOnSelect) {
        super(context);
        // minScale is the float ratio h / w; for example, w 18 and h 16 give about 0.8889. w must
        // be non-zero for a finite scale.
        minScale = h * 1.0f / w;
        this.boldOnSelect = boldOnSelect;
    }

    @Override
    public void onDeselected(int index, int totalCount) {

        if (this.boldOnSelect) {
            this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Scale is applied in one step on deselection, so an unselected title sits at exactly
        // minScale.
        setScaleX(minScale);
        setScaleY(minScale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (this.boldOnSelect) {
            this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
