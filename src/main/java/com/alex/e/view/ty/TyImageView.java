/*
 * Image view that can set its height from its measured width, either square or by a ratio read
 * from XML attributes, and can darken while pressed. Only the constructors that take attributes
 * read these settings and register the view as its own touch listener. An instance built from a
 * Context alone keeps the defaults and never dims.
 */
package com.alex.e.view.ty;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alex.e.R;

public class TyImageView extends AppCompatImageView implements View.OnTouchListener {

    private boolean square;

    private boolean dimOnPress;

    private int ratioWidth;
    private int ratioHeight;

    public TyImageView(Context context) {
        super(context);
    }

    public TyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs, 0);
    }

    public TyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TyImageView, defStyleAttr, 0);

        // Reads by index: 2 is square, 1 is dim-on-press, 0 and 3 are the ratio width and height,
        // defaulting to false and 0.
        this.square = a.getBoolean(2, false);
        this.dimOnPress = a.getBoolean(1, false);
        this.ratioWidth = a.getInteger(0, 0);
        this.ratioHeight = a.getInteger(3, 0);
        if (isSquare()) {
            // Square replaces any ratio given in XML with 1:1.
            this.ratioHeight = ratioWidth = 1;
        }

        a.recycle();

        this.setOnTouchListener(this);
    }

    private void applyPressFilter(MotionEvent event) {
        if (this.dimOnPress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down multiplies the image by light gray; up and cancel set color 0, and
                    // moves in between leave the tint as it is.
                    this.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.setColorFilter(0);
                    break;
                default:
                    break;
            }
        }
    }


    public boolean isSquare() {
        return square;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is kept; height is ratioHeight * width / ratioWidth, so 2:1 with width
        // 300 gives 150.
        if (isSquare() || ratioWidth > 0 && ratioHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, isSquare() ? width : (int) (ratioHeight * width * 1f / ratioWidth));
        }
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.applyPressFilter(event);
        // Returning false lets the touch continue to normal click handling after the tint is
        // applied.
        return false;
    }
}
