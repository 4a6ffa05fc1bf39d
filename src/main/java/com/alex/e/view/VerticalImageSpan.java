/*
 * Draws an image inside a line of text, centred between the font's ascent and descent, optionally
 * shifted down by a fixed offset. The canvas is saved, translated and restored around each draw.
 */
package com.alex.e.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    public int offset = 0;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }

    public VerticalImageSpan(Drawable drawable, int offset) {
        super(drawable, ALIGN_BASELINE);
        this.offset = offset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // 让图片在文字行内垂直居中
        int fontHeight = fmPaint.descent + y + y + fmPaint.ascent;
        // The line above sums text top and text bottom; halving gives their midpoint, e.g.
        // baseline 40, ascent -30, descent 10 give 30, and a 20-high drawable starts at 20.
        int transY = fontHeight / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        // When the line bottom sits on the baseline, the image is placed at the line top instead.
        transY = (bottom == y) ? top :  transY;
        canvas.translate(x, (offset == 0) ? transY: transY + offset);
        drawable.draw(canvas);
        canvas.restore();
    }

}
