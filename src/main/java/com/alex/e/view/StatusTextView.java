/*
 * Text view whose onTouchEvent result is decided by the public consumed flag rather than by the
 * superclass.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StatusTextView extends AppCompatTextView {
    public boolean consumed;

    public StatusTextView(Context context) {
        super(context);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is reset first, so only something that sets it during super.onTouchEvent makes
        // the event count as handled; otherwise false is returned and the event goes back to the
        // parent.
        consumed = false;
        super.onTouchEvent(event);
        return consumed;
    }
}
