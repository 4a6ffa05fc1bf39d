/*
 * LinearLayout that reuses its width spec as its height spec, so it measures as tall as it is
 * wide.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(Context context) {
        this(context, null);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, e.g. an EXACTLY 200-pixel width gives a 200-pixel height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the renderer apply alpha without drawing into an offscreen layer
        // first.
        return false;
    }
}
