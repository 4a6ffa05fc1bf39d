/*
 * Draws a bitmap cut to a circle. Each draw builds a BitmapShader over the bitmap, scales and
 * centres it to cover the bounds, and paints a circle whose radius is half the shorter side.
 * Paint, tile modes and density live in CircleDrawableState, the ConstantState that drawables made
 * by newDrawable share until mutate gives one its own copy. Intrinsic size is the bitmap size
 * scaled to the target density, or -1 with no bitmap.
 */
package com.renrelor.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {
    private Bitmap bitmap;
    /**
     * Set by onBoundsChange and cleared in draw after the bounds field has been refreshed.
     */
    private boolean boundsChanged;
    private CircleDrawableState state;
    private int intrinsicWidth;
    private int intrinsicHeight;
    private boolean mutated;
    /**
     * Taken from Resources, else from the state, else 160; it drives the intrinsic size, not the
     * drawn size.
     */
    private int targetDensity;
    private final Rect bounds = new Rect();

    /**
     * Example: a 100 px wide bitmap of density 160 with targetDensity 320 reports an intrinsic
     * width of 200.
     */
    private void updateSize() {
        this.intrinsicWidth = bitmap.getScaledWidth(this.targetDensity);
        this.intrinsicHeight = bitmap.getScaledHeight(this.targetDensity);
    }

    /**
     * A null bitmap sets both intrinsic sizes to -1, so the drawable has no preferred size, and
     * draw then paints nothing.
     */
    private void setBitmap(Bitmap newBitmap) {
        this.bitmap = newBitmap;
        if (this.bitmap != null)
            updateSize();
        else
            this.intrinsicWidth = (this.intrinsicHeight = -1);
    }

    public void draw(Canvas canvas) {
        Bitmap currentBitmap = this.bitmap;
        if (currentBitmap != null) {
            int w = getBounds().width();
            int h = getBounds().height();
            // For 200x100 bounds the radius is 100 / 2 = 50, so the circle fits inside the shorter
            // side.
            int radius = w > h ? h / 2 : w / 2;
            canvas.save();
            Paint paint = this.state.paint;
            Shader.TileMode xm;
            if (this.state.tileModeX != null)
                xm = this.state.tileModeX;
            else
                xm = Shader.TileMode.CLAMP;
            Shader.TileMode ym;
            if (this.state.tileModeY != null)
                ym = this.state.tileModeY;
            else
                ym = Shader.TileMode.CLAMP;
            paint.setShader(new BitmapShader(currentBitmap, xm, ym));
            paint.setAntiAlias(true);

            copyBounds(bounds);
            // The bitmap keeps its aspect ratio: it is scaled to cover the bounds and centred.
            float scale = Math.max((float) w / currentBitmap.getWidth(), (float) h / currentBitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Example: a 50x100 bitmap in 200x100 bounds gets scale max(4, 1) = 4, becomes
            // 200x400, and is shifted by (100 - 400) / 2 = -150 so the top and bottom are cropped
            // equally.
            matrix.postTranslate(bounds.left + (w - currentBitmap.getWidth() * scale) / 2f,
                    bounds.top + (h - currentBitmap.getHeight() * scale) / 2f);
            paint.getShader().setLocalMatrix(matrix);
            if (this.boundsChanged) {
                bounds.set(getBounds());
                this.boundsChanged = false;
            }
            // The centre and radius come from the bounds, not from the intrinsic size.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);

        }
    }

    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | this.state.changingConfigurations;
    }

    public final Drawable.ConstantState getConstantState() {
        // Stores this drawable's changing configurations in the shared state, so drawables built
        // from it report them too.
        state.changingConfigurations = super.getChangingConfigurations();
        return state;
    }

    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    public int getOpacity() {
        Bitmap currentBitmap;
        // Returns PixelFormat.OPAQUE (-1) only when opacity still holds 119, a bitmap exists, it
        // has no alpha channel and the paint alpha is 255; any other case gives TRANSLUCENT (-3).
        if (this.state.opacity != 119 || ((currentBitmap = this.bitmap) == null) || (currentBitmap.hasAlpha()) || (this.state.paint.getAlpha() < 255))
            return -3;
        return -1;
    }

    /**
     * Copies the state once, so later setAlpha, setColorFilter and similar calls change only this
     * drawable's paint and not one shared with other drawables.
     */
    public Drawable mutate() {
        if (!this.mutated) {
            if (super.mutate() == this) {
                state = new CircleDrawableState(state);
                mutated = true;
            }
        }
        return this;
    }

    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.boundsChanged = true;
    }

    public void setAlpha(int alpha) {
        this.state.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.state.paint.setColorFilter(colorFilter);
    }

    public void setDither(boolean dither) {
        this.state.paint.setDither(dither);
    }

    public void setFilterBitmap(boolean filter) {
        this.state.paint.setFilterBitmap(filter);
    }

    public CircleBitmapDrawable(Resources resources, Bitmap bitmap) {
        this(new CircleDrawableState(bitmap), resources);
        // Writes the resolved density back into the new state, so drawables later built from it
        // without Resources use the same value.
        state.targetDensity = this.targetDensity;
    }

    private CircleBitmapDrawable(CircleDrawableState drawableState, Resources resources) {
        this.state = drawableState;
        if (resources != null)
            this.targetDensity = resources.getDisplayMetrics().densityDpi;
        else if (drawableState != null)
            this.targetDensity = drawableState.targetDensity;
        else
            this.targetDensity = 160;
        setBitmap(drawableState.bitmap);
    }

    /**
     * newDrawable passes this same instance to each new drawable, so all of them share its Paint
     * until one calls mutate.
     */
    static final class CircleDrawableState extends Drawable.ConstantState {
        Bitmap bitmap;
        int changingConfigurations;
        int opacity = 119;
        Paint paint;
        int targetDensity;
        Shader.TileMode tileModeX;
        Shader.TileMode tileModeY;

        CircleDrawableState(Bitmap bitmap) {
            this.paint = new Paint(6);
            this.targetDensity = 160;
            this.bitmap = bitmap;
            this.paint.setAntiAlias(true);
        }

        public int getChangingConfigurations() {
            return this.changingConfigurations;
        }

        public Drawable newDrawable() {
            return new CircleBitmapDrawable(this, null);
        }

        public Drawable newDrawable(Resources resources) {
            return new CircleBitmapDrawable(this, resources);
        }

        CircleDrawableState(CircleDrawableState source) {
            this(source.bitmap);
            this.changingConfigurations = source.changingConfigurations;
            this.opacity = source.opacity;
            this.tileModeX = source.tileModeX;
            this.tileModeY = source.tileModeY;
            this.targetDensity = source.targetDensity;
            // A new Paint keeps the copy's alpha and filters apart from the source; the bitmap
            // itself is still shared by reference.
            this.paint = new Paint(source.paint);
            this.paint.setAntiAlias(true);
        }
    }
}
