/*
 * Seek bar that snaps to four stops. onDraw marks the stops with short ticks at 0, 1/3, 2/3 and
 * the full width of the padded track; on finger release, onTouchEvent moves progress to the
 * nearest of 0, 33, 66 or 100 and passes stop 1 to 4 to the callback.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.alex.app.util.DensityUtil;

/**
 *  字号大小选择滑动块
 */
public class CustomSeekbar extends SeekBar{
    public CustomSeekbar(Context context) {
        super(context);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ProgressCallback{
        void onProgressSelected(int index);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        Paint paint = new Paint();
        paint.setColor(0xff999999);
        paint.setStrokeWidth(DensityUtil.dp(1.0F));

        // Ticks rise DensityUtil.dp(4) from the vertical middle of the view.
        int y = getHeight() / 2;
        int subWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 3;
        for (int i = 0; i < 4; i++){
            int x = subWidth * i;
            canvas.drawLine(getPaddingLeft() + x, y, x + getPaddingLeft(), y - DensityUtil.dp(4.0F), paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP){
            final int process = getProgress();
            int i = 0;
            int index = 2;
            // Cut points 16, 50 and 83 sit halfway between stops; e.g. progress 60 snaps to 66
            // with index 3. Values outside 0 to 100 keep 0 and index 2.
            if (process >=0 && process <= 16){
                i = 0;
                index = 1;
            }else if (process > 16 && process <= 50){
                i = 33;
                index = 2;
            }else if (process > 50 && process <= 83){
                i = 66;
                index = 3;
            }else if (process > 83 && process <= 100){
                i = 100;
                index = 4;
            }
            setProgress(i);
            if (null != callback){
                callback.onProgressSelected(index);
            }
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    private CustomSeekbar.ProgressCallback callback;
    public void setCallback(CustomSeekbar.ProgressCallback callback) {
        this.callback = callback;
    }

}
