package com.alex.app.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a view and its children in grey (days of mourning, set by the server).
 */
public class GrayscaleHelper {

    public static void setGrayscale(View view) {
        if (view == null) return;
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes colour and keeps brightness.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // The paint's filter applies to the whole hardware layer, so children drawn into it turn
        // grey too. This replaces any layer type the view had.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
