// Replaces FlycoRoundView RoundViewDelegate: builds the rounded background (colour, stroke, corner radii) of a Round* view.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

public class RoundViewDelegate {
    /** The rv_* attributes, looked up by name in the app's resources (a layout may set them). */
    private static final String[] ATTRS = {"rv_backgroundColor", "rv_backgroundPressColor", "rv_cornerRadius",
            "rv_strokeWidth", "rv_strokeColor", "rv_isRadiusHalfHeight", "rv_isWidthHeightEqual",
            "rv_cornerRadius_TL", "rv_cornerRadius_TR", "rv_cornerRadius_BL", "rv_cornerRadius_BR"};
    private static final int UNSET = Integer.MAX_VALUE;

    private final View view;
    private int backgroundColor;
    private int backgroundPressColor = UNSET;
    private int cornerRadius;
    private int cornerRadius_TL;
    private int cornerRadius_TR;
    private int cornerRadius_BL;
    private int cornerRadius_BR;
    private int strokeWidth;
    private int strokeColor;
    private boolean isRadiusHalfHeight;
    private boolean isWidthHeightEqual;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        if (attrs != null) readAttributes(context, attrs);
    }

    /**
     * Reads only the attributes that the app itself declares under these names, while the library
     * declares and reads its own set.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        int n = ATTRS.length;
        long[] keyed = new long[n];
        int found = 0;
        for (int i = 0; i < n; i++) {
            int id = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
            if (id != 0) keyed[found++] = ((long) id << 8) | i;
        }
        if (found == 0) return;
        java.util.Arrays.sort(keyed, 0, found);
        int[] ids = new int[found];
        int[] slot = new int[n];
        java.util.Arrays.fill(slot, -1);
        for (int k = 0; k < found; k++) {
            ids[k] = (int) (keyed[k] >> 8);
            slot[(int) (keyed[k] & 0xff)] = k;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, ids);
        backgroundColor = color(ta, slot[0], 0);
        backgroundPressColor = color(ta, slot[1], UNSET);
        cornerRadius = size(ta, slot[2]);
        strokeWidth = size(ta, slot[3]);
        strokeColor = color(ta, slot[4], 0);
        isRadiusHalfHeight = slot[5] >= 0 && ta.getBoolean(slot[5], false);
        isWidthHeightEqual = slot[6] >= 0 && ta.getBoolean(slot[6], false);
        cornerRadius_TL = size(ta, slot[7]);
        cornerRadius_TR = size(ta, slot[8]);
        cornerRadius_BL = size(ta, slot[9]);
        cornerRadius_BR = size(ta, slot[10]);
        ta.recycle();
    }

    private static int color(TypedArray ta, int index, int def) {
        return index >= 0 ? ta.getColor(index, def) : def;
    }

    private static int size(TypedArray ta, int index) {
        return index >= 0 ? ta.getDimensionPixelSize(index, 0) : 0;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public void setCornerRadius_TL(int cornerRadius_TL) {
        this.cornerRadius_TL = cornerRadius_TL;
        setBgSelector();
    }

    public void setCornerRadius_TR(int cornerRadius_TR) {
        this.cornerRadius_TR = cornerRadius_TR;
        setBgSelector();
    }

    public void setCornerRadius_BL(int cornerRadius_BL) {
        this.cornerRadius_BL = cornerRadius_BL;
        setBgSelector();
    }

    public void setCornerRadius_BR(int cornerRadius_BR) {
        this.cornerRadius_BR = cornerRadius_BR;
        setBgSelector();
    }

    private GradientDrawable shape(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        if (cornerRadius_TL > 0 || cornerRadius_TR > 0 || cornerRadius_BR > 0 || cornerRadius_BL > 0) {
            gd.setCornerRadii(new float[]{cornerRadius_TL, cornerRadius_TL, cornerRadius_TR, cornerRadius_TR,
                    cornerRadius_BR, cornerRadius_BR, cornerRadius_BL, cornerRadius_BL});
        } else {
            gd.setCornerRadius(cornerRadius);
        }
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    /** Sets the view's background: the shape, with a pressed variant when a press colour is set. */
    public void setBgSelector() {
        if (backgroundPressColor == UNSET) {
            view.setBackground(shape(backgroundColor));
            return;
        }
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, shape(backgroundPressColor));
        bg.addState(new int[]{}, shape(backgroundColor));
        view.setBackground(bg);
    }

    /** Measure spec making the view square when isWidthHeightEqual is set, else null. */
    int[] squareSpec(int width, int height) {
        if (!isWidthHeightEqual || width <= 0 || height <= 0) return null;
        int spec = View.MeasureSpec.makeMeasureSpec(Math.max(width, height), View.MeasureSpec.EXACTLY);
        return new int[]{spec, spec};
    }

    /** Called from the view's onLayout: half-height radius or a plain background refresh. */
    void onLayout() {
        if (isRadiusHalfHeight) {
            setCornerRadius(view.getHeight() / 2);
        } else {
            setBgSelector();
        }
    }
}
