/*
 * Rounded card showing one centered line of text, built from a CardView with a single TextView
 * child added in the constructor. Styleable attributes supply background color, elevation, corner
 * radius, text, text color and text size; each value is cached in a field, and each RB setter
 * updates both the field and the card or text view.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alex.e.R;

/**
 * 圆角按钮
 *
 */

public class RadiusButton extends CardView {

    private TextView textView;
    private float radius;
    private float textSize;
    private int backgroundColor;
    private int textColor;
    private String text;
    private float elevation;

    public RadiusButton(Context context) {
        this(context, null, 0);
    }

    public RadiusButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the RadiusButton styleable: 0 background color, 1
        // elevation, 2 radius, 3 text, 4 text color, 5 text size. The array must be recycled once
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusButton);
        //  initial default
        backgroundColor = a.getColor(0, Color.WHITE);
        textColor = a.getColor(4, Color.BLACK);
        // getDimension returns pixels, so the fallbacks 5 and 18 are raw pixels, not dp or sp.
        radius = a.getDimension(2, 5);
        textSize = a.getDimension(5, 18);
        elevation = a.getDimension(1, 0);
        // getString returns null when the attribute is absent, which leaves the label empty.
        text = a.getString(3);
        a.recycle();

        setCardBackgroundColor(backgroundColor);
        setCardElevation(elevation);
        setRadius(radius);

        //  setting text view
        textView = new TextView(context);
        // Filling the whole card lets the gravity centering place the text in the middle of the
        // card.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        // The size is already in pixels from getDimension, so it is applied with the pixel unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        addView(textView);
    }

    /**
     * getter
     */
    public int getRBBackgroundColor() {
        return backgroundColor;
    }

    public float getRBElevation() {
        return elevation;
    }

    public float getRBRadius() {
        return radius;
    }

    public String getRBText() {
        return text;
    }

    public int getRBTextColor() {
        return textColor;
    }

    public float getRBTextSize() {
        return textSize;
    }

    /**
     * setter
     */
    public void setRBBackgroundColor(int color) {
        this.backgroundColor = color;
        setCardBackgroundColor(backgroundColor);
    }

    public void setRBElevation(float elevation) {
        this.elevation = elevation;
        setCardElevation(this.elevation);
    }

    public void setRBRadius(float radius) {
        this.radius = radius;
        setRadius(this.radius);
    }

    public void setRBText(String text) {
        this.text = text;
        textView.setText(this.text);
    }

    public void setRBTextColor(int color) {
        this.textColor = color;
        textView.setTextColor(this.textColor);
    }

    public void setRBTextSize(float textSize) {
        this.textSize = textSize;
        // The single-argument setTextSize takes scaled pixels, whereas the constructor applied its
        // value in raw pixels.
        textView.setTextSize(this.textSize);
    }
}
