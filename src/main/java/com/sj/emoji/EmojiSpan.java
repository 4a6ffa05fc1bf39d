/*
 * Image span that sizes the line to its drawable and draws the drawable centred between the line's
 * top and bottom.
 */
package com.sj.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiSpan extends ImageSpan {

    public EmojiSpan(final Context context, final int resourceId) {
        super(context, resourceId);
    }

    public EmojiSpan(final Drawable drawable) {
        super(drawable);
    }


    @Override
    public int getSize(final Paint paint, final CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int resultHeight = rect.bottom - rect.top;
            // Example: a 40 px tall drawable with a 20 px font height gives top and ascent -25 and
            // bottom and descent 15, so the line spans the drawable's 40 px, raised by a quarter
            // of the font height. The width returned is rect.right.
            int need = resultHeight / 2 - fontHeight / 4;
            int drawableHeight = rect.bottom - rect.top;
            int v = 0 - drawableHeight / 2 - fontHeight / 4;
            fontMetricsInt.ascent = v;
            fontMetricsInt.top = v;
            fontMetricsInt.bottom = need;
            fontMetricsInt.descent = need;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // With a 60 px line and a drawable bottom of 40, the drawable is drawn (60 - 40) / 2 = 10
        // px below top.
        int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);//绘制时的位置
        b.draw(canvas);
        canvas.restore();
    }

}
