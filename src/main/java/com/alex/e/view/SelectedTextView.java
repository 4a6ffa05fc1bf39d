/*
 * Text view that drops an active text selection when a new touch begins, and that stores
 * setEnabled values instead of applying them. dispatchTouchEvent resets the text on ACTION_DOWN
 * whenever the selection is non-empty; onAttachedToWindow applies a stored true through the
 * superclass.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class SelectedTextView extends AppCompatTextView {
    private boolean enabledState;

    public SelectedTextView(Context context) {
        this(context,null,0);
    }

    public SelectedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SelectedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getSelectionStart() != getSelectionEnd()) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                final CharSequence text = getText();
                // Clearing and then re-setting the same text removes the selection; SPANNABLE
                // keeps the text able to carry a new selection.
                setText(null);
                setText(text, TextView.BufferType.SPANNABLE);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Only a stored true reaches the superclass, toggled to false and back to true; a
            // stored false leaves the superclass state unchanged.
            if (!this.enabledState) {
                return;
            }
            super.setEnabled(false);
            super.setEnabled(this.enabledState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only records the value; the superclass is not called here, so the enabled state changes
        // only when the view is attached.
        this.enabledState = enabled;
        this.enabledState = enabled;
    }
}
