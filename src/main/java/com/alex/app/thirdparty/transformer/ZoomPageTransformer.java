package com.alex.app.thirdparty.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Standalone transformer without the base delegate; pages entering from the right shrink and fade,
 * pages on the left slide normally.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            // Resets properties left over from the (0,1] branch when a page moves back to the left
            // or centre.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);
            // Cancels the normal slide so the right-hand page stays in place while it fades and
            // shrinks.
            view.setTranslationX(pageWidth * -position);
            // Scale runs from 1 at position 0 down to MIN_SCALE at 1; e.g. position 0.5 gives 0.5
            // * 0.25 + 0.75 = 0.875.
            float result = (1 - Math.abs(position)) * (1.0f - MIN_SCALE) + MIN_SCALE;
            view.setScaleX(result);
            view.setScaleY(result);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }

    }

}
