/*
 * A ScrollView whose height is capped at half the display height, so long content scrolls inside
 * that box instead of making the view taller.
 */
package com.alex.e.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class MaxScrollView extends ScrollView {
    private Context context;

    public MaxScrollView(Context context) {
        super(context);
        setContext(context);
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public MaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {

            // The context must be an Activity. Any other context makes the cast throw; the
            // exception is caught and the parent's height spec is used unchanged.
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            DisplayMetrics d = new DisplayMetrics();
            display.getMetrics(d);
            // The parent's height spec is replaced outright: on a 1920 px tall display the view is
            // at most 960 px tall, or less if its content is shorter.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    d.heightPixels / 2, MeasureSpec.AT_MOST);

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
