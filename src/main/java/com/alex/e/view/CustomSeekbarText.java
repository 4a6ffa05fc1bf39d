/*
 * Draws one size label (small, medium, large or extra large for index 0 to 3) under the stop it
 * names, using the same split of the padded width into thirds as CustomSeekbar's ticks; setI
 * changes the index and redraws.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alex.app.util.DensityUtil;

public class CustomSeekbarText extends View {

    private int index;

    public CustomSeekbarText(Context context) {
        super(context);
    }

    public CustomSeekbarText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekbarText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(0xff999999);
        paint.setStrokeWidth(DensityUtil.dp(1.0F));

        int y = getHeight() - DensityUtil.sp(getContext(), 12.0F) / 2;
        int subWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 3;

        paint.setTextSize(DensityUtil.sp(getContext(), 12.0F));

        // An index outside 0 to 3 draws an empty string.
        String text = "";
        switch (index){
            case 0:
                text = "小";
                break;
            case 1:
                text = "中";
                break;
            case 2:
                text = "大";
                break;
            case 3:
                text = "超大";
                break;
        }
        // Roughly centers the text on the stop: width 900 with no padding gives subWidth 300, so
        // index 2 starts at 600 minus half the text size.
        canvas.drawText(text,
                index * subWidth + getPaddingLeft() - DensityUtil.sp(getContext(), 12.0F) / 2, y, paint);
    }

    public void setI(int i) {
        this.index = i;
        invalidate();
    }
}
