package com.e.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 表情图片 span: 图片按文字基线对齐，扣掉行间距 lineSpacingExtra 后再画，避免表情下沉
 */
public class StickerSpan extends ImageSpan {

    private final int lineSpacingExtra;

    public StickerSpan(Drawable drawable, int verticalAlignment, int lineSpacingExtra) {
        super(drawable, verticalAlignment);
        this.lineSpacingExtra = lineSpacingExtra;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // By default the image is bottom-aligned and lifted by lineSpacingExtra, so extra line
        // spacing does not push it down.
        int transY = bottom - lineSpacingExtra - d.getBounds().bottom;
        // Baseline alignment ignores lineSpacingExtra and puts the image bottom on the baseline y.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = y - d.getBounds().bottom;
        }
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
