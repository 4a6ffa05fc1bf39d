/*
 * Shrinks pages toward minScale as they move away from the centre, and slides the horizontal pivot
 * from the page's right edge at position -1 to its left edge at position 1.
 */
package com.alex.app.thirdparty.transformer;

import android.annotation.TargetApi;
import android.view.View;

public class ScalePageTransformer extends BasePageTransformer {

    private float minScale = 0.65f;

    @TargetApi(11)
    @Override
    public void applyTransform(View view, float position) {
        int pageWidth = view.getWidth();
        // The integer division happens before the float conversion, so an odd height such as 101
        // gives a pivot of 50.
        float oriPivotY = view.getHeight() / 2;
        float oriPivotX = view.getWidth() / 2;

        view.setPivotY(oriPivotY);
        view.setPivotX(oriPivotX);

        if (position < -1) {  // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(minScale);
            view.setScaleY(minScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) {  // [-1,1]
            // Both branches meet at scale 1 and a pivot of 0.5*width at position 0, and they match
            // the off-screen values at -1 and 1; for example, -0.5 gives scale 0.65+0.35*0.5=0.825
            // with the pivot at 0.75*width, while 0.5 gives the same scale with the pivot at
            // 0.25*width.
            if (position < 0) {
                // [-1,0)
                // Use the default slide transition when moving to the left page
                float scaleFactor = (minScale + (1 - minScale) * (1 + position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (0.5f - position * 0.5f));
            } else {
                // (0,1]
                float scaleFactor = (minScale + (1 - minScale) * (1 - position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (0.5f * (1 - position)));
            }
        } else {  // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setPivotX(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        }
    }
}
