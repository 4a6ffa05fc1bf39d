package com.alex.app.thirdparty.transformer;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Pages rotate around their bottom edge, by up to maxRotation degrees at |position| >= 1.
 */
public class RotatePageTransformer extends BasePageTransformer {

    private float maxRotation = 15.0f;

    @TargetApi(11)
    @Override
    public void applyTransform(View view, float position) {
        if (position < -1) {
            // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setRotation(maxRotation * -1);
            // Far-left pages pivot at their bottom-right corner, matching the pivot at position -1
            // below.
            view.setPivotX(view.getWidth());
            view.setPivotY(view.getHeight());

        } else if (position <= 1) {
            // [-1,1]
            if (position < 0) {
                // [-1,0)
                // Use the default slide transition when moving to the left page
                view.setPivotX(view.getWidth() * (0.5f - position * 0.5f));
                view.setPivotY(view.getHeight());
                view.setRotation(maxRotation * position);

            } else {
                // (0,1]
                view.setPivotX(view.getWidth() * (0.5f * (1 - position)));
                view.setPivotY(view.getHeight());
                view.setRotation(maxRotation * position);
            }
        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setRotation(maxRotation);
            view.setPivotX(view.getWidth() * 0);
            view.setPivotY(view.getHeight());
        }
    }
}
