package com.alex.e.thirdparty.flashview;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth paging for the banners: the page leaving to the left slides normally, the page coming in
 * from the right fades in and grows from 75% while staying in place.
 */
public class FlashPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        // Pages beyond one page away are hidden.
        if (position < -1 || position > 1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            page.setAlpha(1 - position);
            // Cancels the pager's own offset so the incoming page stays in place; e.g. position
            // 0.5 gives alpha 0.5 and scale 0.875.
            page.setTranslationX(width * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
