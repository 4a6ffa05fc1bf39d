/*
 * Draws the image through a matrix built in two parts. baseMatrix fits the drawable, centered,
 * into the padded area. suppMatrix holds the user's zoom and pan, and drawMatrix is base followed
 * by supp. Pinch and double tap go through zoomBy and drags translate suppMatrix; every change
 * ends in apply, which clamps the translation and sets the image matrix. A new drawable or a
 * changed frame rebuilds the base and clears the user's zoom.
 */
package com.alex.e.thirdparty.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放的图片：双指缩放、拖动、双击在原始大小与 doubleTapScale 之间切换。缩放比相对“居中适配”的显示，
 * 限制在 [minimumScale, maximumScale]。单击和长按交给普通的 OnClickListener / OnLongClickListener。
 */
public class PhotoView extends AppCompatImageView {

    private float minimumScale = 1.0f;
    private float maximumScale = 3.0f;
    private float doubleTapScale = 2.0f;

    /**
     * Scales read from suppMatrix are relative to this fit, so 1.0 means the fitted size.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX is set through super because only under that scale type does setImageMatrix take
        // effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The image pans only while zoomed in; at the fitted size apply would center it
                // again anyway.
                if (getScale() > 1.0f) {
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below doubleTapScale the image zooms to it; otherwise it returns to
                // minimumScale. With the defaults, scale 1.0 gives factor 2.0/1.0 = 2, and scale
                // 2.5 gives 1.0/2.5 = 0.4.
                float target = getScale() < doubleTapScale ? doubleTapScale : minimumScale;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setDoubleTapScaleLevel(float scale) {
        this.doubleTapScale = scale;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only the x scale is read, because zooming always posts equal x and y factors.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The target is clamped before scaling. For example, scale 2.5 and factor 1.5 ask for
        // 3.75, which is clamped to 3.0, so postScale gets 3.0/2.5 = 1.2 around the focus point.
        float target = Math.max(minimumScale, Math.min(maximumScale, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable, the view handles touches as a plain ImageView.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时阻止外层 ViewPager 抢走横向拖动
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.0f);
        }
        // Returning true keeps the rest of the gesture coming here after ACTION_DOWN.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造函数中调用时矩阵字段尚未初始化，布局时 setFrame 会再重置
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real change of size or position resets, so a relayout to the same frame keeps the
        // user's zoom.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    /** 居中适配显示，清除用户缩放。 */
    private void resetMatrix() {
        suppMatrix.reset();
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // A view or drawable with zero size leaves baseMatrix as the identity.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** 把图限制在视图内：比视图小的方向居中，大的方向不留空边。 */
    private void apply() {
        Drawable d = getDrawable();
        if (d != null) {
            // The drawable's bounds are mapped through the full matrix to find where the image
            // lands on screen.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float w = getWidth(), h = getHeight(), dx = 0, dy = 0;
            // For a view 1000 wide: an image 800 wide at left 50 gets dx = 100 - 50 = 50 and is
            // centered. One 1500 wide at left 20 gets dx = -20. One wider than the view whose
            // right edge sits at 900 gets dx = 100.
            if (rect.width() <= w) dx = (w - rect.width()) / 2 - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < w) dx = w - rect.right;
            if (rect.height() <= h) dy = (h - rect.height()) / 2 - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < h) dy = h - rect.bottom;
            // The correction is stored in suppMatrix so later gestures start from the clamped
            // position; drawMatrix is then rebuilt to include it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        } else {
            drawMatrix.reset();
        }
        setImageMatrix(drawMatrix);
    }
}
