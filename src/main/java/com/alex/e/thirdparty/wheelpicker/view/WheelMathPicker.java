package com.alex.e.thirdparty.wheelpicker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alex.e.thirdparty.wheelpicker.core.AbstractWheelPicker;

/**
 * A wheel of the caller's text items.
 */
public class WheelMathPicker extends AbstractWheelPicker {

    /**
     * Constructors only pass through; the wheel's items come from setData on AbstractWheelPicker.
     */
    public WheelMathPicker(Context context) {
        super(context);
    }

    public WheelMathPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
