/*
 * Clickable span base that draws linked text in a fixed colour without underline; subclasses
 * supply onClick.
 */
package com.alex.e.view.praiseview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class PraiseClickSpan extends ClickableSpan implements View.OnClickListener
{

    private int color;

    public PraiseClickSpan(int color)
    {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp)
    {
        super.updateDrawState(tp);
        // 你还可以在此处设置字体颜色、背景色等等
        tp.setColor(color);
        tp.setUnderlineText(false); // true有下划线，false无下划线
        // Drops any shadow carried over from the TextView's paint.
        tp.clearShadowLayer();
    }
}
