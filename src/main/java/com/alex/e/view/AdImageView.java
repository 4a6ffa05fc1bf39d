/*
 * Draws its image scaled to the view's width at the image's own aspect ratio, then shifts it
 * upward by dy so a tall image can scroll inside a shorter view. A scrolling host calls setDy with
 * its scroll position; setDy reads the bounds set by the last onDraw, clamps the offset and
 * redraws.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AdImageView extends AppCompatImageView {
    private int viewHeight;//控件高度
    private int dy;//偏移量
    private int parentHeight;

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDY() {
        return dy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d == null) {
            super.onDraw(canvas);
            return;
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();

        //根据imageview的宽，按图片比例设置drawable的高
        int height = (int) ((float) getWidth() * 1 / w * h);

        d.setBounds(0, 0, getWidth(), height);

        canvas.save();
        //imageview 上下移动的位移
        canvas.translate(0, -getDY());
        super.onDraw(canvas);
        canvas.restore();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
    }

    /**
     * 设置坐标值，完成图片上下移动
     *
     * @param mainScrollY
     */
    public void setDy(int mainScrollY) {
        if (getDrawable() == null)
            return;
        // The offset is counted from the point where the host has scrolled one view height.
        int curImgScrollY = mainScrollY - viewHeight;

        dy = curImgScrollY;

        if (parentHeight != 0) {//parentHeight设置之后才进入这块逻辑，dy按比例放大
            int imgH = getDrawable().getBounds().height();
            int multi = imgH - viewHeight;
            int divisor = parentHeight - viewHeight;//差值间距
            // Maps the host's scroll range onto the image's overflow: with viewHeight 600, image
            // 1920, parent 2000 and cur 700, dy = 700 * 1320 / 1400 = 660.
            dy = curImgScrollY * multi / divisor;
        }

        dy = dy <= 0 ? 0 : dy;//位移下限为0
        // Caps dy so the image's bottom edge never rises above the view's bottom.
        dy = dy > (getDrawable().getBounds().height() - viewHeight) ? getDrawable().getBounds().height() - viewHeight : dy;

        invalidate();
    }

    // 所在布局的高度
    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }
}
