package com.alex.e.thirdparty;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round progress view filled with a moving wave up to the progress level (0 to 100), with the
 * percentage in the middle.
 */
public class WaveLoadingView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private int progress;
    private float phase;
    private ValueAnimator animator;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0xFF2A7DE1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFF2A7DE1);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgressValue(int progress) {
        // Clamped to 0..100 so the wave level stays inside the circle.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is made on each attach and cancelled on detach, so a detached view stops
        // redrawing. Phase runs 0 to 1 every 1.5 s.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The radius leaves room for the border stroke; e.g. a 100 px view with a 2 px stroke
        // gives r = 48.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - borderPaint.getStrokeWidth();
        clipPath.reset();
        clipPath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // The level runs from the circle's bottom (cy + r) at 0% to its top (cy - r) at 100%; e.g.
        // cy 50, r 48 at 25% gives 50 + 48 - 24 = 74.
        float level = cy + r - 2 * r * progress / 100f;
        float amplitude = r * 0.08f;
        float waveLength = 2 * r;
        wavePath.reset();
        // As phase goes 0 to 1 the start moves right by one wavelength, which makes the wave
        // travel. The path reaches one wavelength past each edge so no gap shows.
        float start = cx - r - waveLength * (1 - phase);
        wavePath.moveTo(start, level);
        // Each half-wavelength step is one quadratic arc, alternating a crest (up) and a trough.
        for (float x = start; x <= cx + r + waveLength; x += waveLength / 2) {
            wavePath.rQuadTo(waveLength / 4, ((int) ((x - start) / (waveLength / 2)) % 2 == 0 ? -1 : 1) * amplitude,
                    waveLength / 2, 0);
        }
        // Closes the shape down to the circle's bottom so everything below the wave is filled.
        wavePath.lineTo(cx + r + waveLength, cy + r);
        wavePath.lineTo(start, cy + r);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        // Restored before the border so the border is not clipped.
        canvas.restore();
        canvas.drawCircle(cx, cy, r, borderPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent + descent centres the text vertically.
        canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
