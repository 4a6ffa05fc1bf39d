// Replaces MarqueeView (com.marquee.dingrui.marqueeviewlib): a view that rolls one line of text from right to left, repeating it at a set distance.
package com.marquee.dingrui.marqueeviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MarqueeView extends View {
    private static final long FRAME_MS = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mContent = "";
    private float mTextWidth;
    private float mDistance;
    private float mSpeed;
    private float mX;
    private boolean mRolling;

    private final Runnable mRoll = new Runnable() {
        @Override
        public void run() {
            if (!mRolling) return;
            float period = mTextWidth + mDistance;
            mX -= mSpeed;
            if (period > 0 && mX <= -period) mX += period;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mSpeed = getResources().getDisplayMetrics().density;
    }

    /** Distance between the end of the text and its next repetition, in dp. */
    public void setTextDistance(int distanceDp) {
        mDistance = distanceDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float sp) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        mTextWidth = mPaint.measureText(mContent);
        invalidate();
    }

    /** Sets the text and starts rolling it in from the right edge. */
    public void setContent(String content) {
        mContent = content == null ? "" : content;
        mTextWidth = mPaint.measureText(mContent);
        mX = getWidth();
        continueRoll();
    }

    public void continueRoll() {
        if (mRolling) return;
        mRolling = true;
        removeCallbacks(mRoll);
        post(mRoll);
    }

    public void stopRoll() {
        mRolling = false;
        removeCallbacks(mRoll);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int h = (int) Math.ceil(fm.bottom - fm.top) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mContent.isEmpty()) return;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = (getHeight() - fm.bottom - fm.top) / 2f;
        float period = mTextWidth + mDistance;
        for (float x = mX; x < getWidth(); x += period) {
            canvas.drawText(mContent, x, baseline, mPaint);
            if (period <= 0) break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRoll();
    }
}
