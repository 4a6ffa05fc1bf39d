package com.alex.app.thirdparty.transformer;

import android.view.View;

public class AlphaPageTransformer extends BasePageTransformer {

    private float minAlpha = 0.5f;

    @Override
    protected void applyTransform(View view, float position) {
        view.setScaleX(0.999f);

        // Alpha is minAlpha at |position| >= 1 and rises linearly to 1 at position 0; e.g.
        // position -0.5 gives 0.5 + 0.5 * 0.5 = 0.75.
        if (position < -1) {
            // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(minAlpha);
        } else if (position <= 1) {
            // [-1,1]
            if (position < 0)
                // [-1,0)
                view.setAlpha(minAlpha + (1 - minAlpha) * (position + 1));
            else
                // [0,1]
                view.setAlpha(minAlpha + (1 - minAlpha) * (1 - position));
        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(minAlpha);
        }

    }

}
