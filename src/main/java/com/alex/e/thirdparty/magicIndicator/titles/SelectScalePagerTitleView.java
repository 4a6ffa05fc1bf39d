/*
 * Pager title that switches between two fixed text sizes on selection, while keeping the inherited
 * colour fade during swipes. onSelected applies selectedTextSize, zero top padding, and bold text
 * when boldOnSelect is set. onDeselected applies normalTextSize, a top padding of 12 pixels, and
 * normal weight when boldOnSelect is set.
 */
package com.alex.e.thirdparty.magicIndicator.titles;

import android.content.Context;
import android.graphics.Typeface;

import com.alex.app.util.DensityUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 使字体缩放的标题
 *
 */
public class SelectScalePagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * These sizes go to TextView.setTextSize(float), which reads them as scaled pixels (sp).
     */
    private int selectedTextSize = 20;
    private int normalTextSize = 16;
    private boolean boldOnSelect = true;

    public SelectScalePagerTitleView(Context context) {
        super(context);
    }

    public SelectScalePagerTitleView(Context context, int selectedTextSize, int normalTextSize, boolean boldOnSelect) {
        super(context);
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
        this.boldOnSelect = boldOnSelect;
        DensityUtil.dp2px(getContext(), this.selectedTextSize);
        DensityUtil.dp2px(getContext(), this.normalTextSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (this.boldOnSelect) {
            this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Size changes happen only on selection callbacks, so during a swipe just the colour
        // fades.
        this.setTextSize(normalTextSize);

        // setPadding takes raw pixels, and the extra top padding pushes the smaller unselected
        // text lower than the selected text.
        setPadding(getPaddingLeft(), 12, getPaddingRight(), getPaddingBottom());
    }


    @Override
    public void onSelected(int index, int totalCount) {
        if (this.boldOnSelect) {
            this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        this.setTextSize(selectedTextSize);
        // Resets the top padding to 0 for the selected title, undoing the offset set in
        // onDeselected.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
    }


}
