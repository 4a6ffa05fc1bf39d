/*
 * Touch handling for PraiseListView text. On press it finds the ClickableSpan under the finger,
 * selects it and paints it with highlightColor. On release it calls that span's onClick and clears
 * the highlight. Other non-move actions clear the highlight without clicking, and every event is
 * then passed to Touch.onTouchEvent for scrolling.
 */
package com.alex.e.view.praiseview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.util.AppSession;

public class PraiseMovementMethod extends BaseMovementMethod
{

    private int highlightColor;

    /**
     * Spans found under the last press; the release branch reads them, so a press must come first.
     */
    private ClickableSpan[] pressedSpans;

    private BackgroundColorSpan highlightSpan;

    private int defaultBackground;

    public PraiseMovementMethod(int highlightColor)
    {
        this.highlightColor = highlightColor;
        // Background restored to the widget when the press hits no clickable span.
        defaultBackground = AppSession.getApplication().getResources().getColor(R.color.color_white);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll: a touch at x = 50 with 10px left padding and no scroll lands at layout x =
            // 40.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range returns the spans covering that character offset.
            pressedSpans = buffer.getSpans(off, off, ClickableSpan.class);
            if (pressedSpans.length > 0)
            {
                setPressed(false);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(pressedSpans[0]),
                        buffer.getSpanEnd(pressedSpans[0]));

                // A new BackgroundColorSpan per press, kept so a later event can remove it.
                highlightSpan = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlightSpan,
                        buffer.getSpanStart(pressedSpans[0]),
                        buffer.getSpanEnd(pressedSpans[0]),

                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else
            {
                setPressed(true);
                widget.setBackgroundColor(defaultBackground);
            }
        }
        else if (action == MotionEvent.ACTION_UP)
        {
            // Only the first span at the offset is clicked.
            if (pressedSpans.length > 0)
            {
                pressedSpans[0].onClick(widget);
                if (highlightSpan != null)
                {
                    buffer.removeSpan(highlightSpan);
                }
            }
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(R.color.color_white);
        }
        else if (action != MotionEvent.ACTION_MOVE)
        {
            if (highlightSpan != null)
            {
                buffer.removeSpan(highlightSpan);
            }
            widget.setBackgroundResource(R.color.color_white);
        }
        // Touch handles scrolling, and its result is returned unchanged.
        return Touch.onTouchEvent(widget, buffer, event);
    }


    private void setPressed(boolean pressed)
    {
    }

}
