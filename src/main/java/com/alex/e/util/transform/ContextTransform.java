package com.alex.e.util.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales a bitmap down to the screen width, keeping its aspect ratio; smaller bitmaps stay as
 * they are.
 */
public class ContextTransform extends BitmapTransformation {
    private final int screenWidth;

    public ContextTransform(Context context) {
        super(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Bitmaps no wider than the screen, or an unknown screen width, come back as they are.
        if (toTransform.getWidth() <= screenWidth || screenWidth <= 0) {
            return toTransform;
        }
        // e.g. 2160x1440 on a 1080 px screen becomes 1080x720; never less than 1 px high.
        int height = Math.max(1, Math.round(toTransform.getHeight() * (float) screenWidth / toTransform.getWidth()));
        return Bitmap.createScaledBitmap(toTransform, screenWidth, height, true);
    }

    @Override
    public String getId() {
        // Width is part of the id, so results for different screen widths are kept apart.
        return "ContextTransform" + screenWidth;
    }
}
