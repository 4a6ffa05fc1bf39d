package com.alex.app.thirdparty.transformer;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Pages turn about the Y axis, by up to maxRotationY degrees at |position| >= 1.
 */
public class RotateYPageTransformer extends BasePageTransformer {

    private float maxRotationY = 35.0f;

    @TargetApi(11)
    @Override
    public void applyTransform(View view, float position) {
        // Integer division happens before the float conversion, so an odd height loses half a
        // pixel.
        view.setPivotY(view.getHeight() / 2);
        if (position < -1) {
            // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setRotationY(maxRotationY * -1);
            view.setPivotX(view.getWidth());

        } else if (position <= 1) {
            // [-1,1]
            view.setRotationY(maxRotationY * position);
            if (position < 0) {
                // [-1,0)
                // Use the default slide transition when moving to the left page
                view.setPivotX(view.getWidth() * (0.5f - position * 0.5f));
                // Overrides the pivot computed on the line above, so on this side the pivot is
                // always the right edge.
                view.setPivotX(view.getWidth());

            } else {
                // (0,1]
                view.setPivotX(view.getWidth() * (0.5f * (1 - position)));
                // Overrides the computed pivot, so on this side the pivot is always the left edge.
                view.setPivotX(0);
            }
        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setRotationY(maxRotationY * 1);
            view.setPivotX(0);
        }
    }
}
