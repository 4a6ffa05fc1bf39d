/*
 * Touch listener for a TextView that highlights a LinkSpan while it is pressed and forwards the
 * touch to ClickableMovementMethod. On down, it maps the touch point to a text offset, looks for a
 * LinkSpan covering it, adds a background colour span and consumes the event. Move events are
 * forwarded while selecting. Up and cancel forward the event, cancel the long press and remove
 * every BackgroundColorSpan. The selecting flag carries this state across one gesture.
 */
package com.alex.e.view;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

//判断这个链接是否被选中
public class SpanTouchListener implements View.OnTouchListener {
    private boolean selecting = false;
    /**
     * ARGB colour with low alpha, so the link text stays readable under the highlight.
     */
    private int highlightColor = Color.parseColor("#33969696");

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView tv = (TextView) v;
        Layout layout = tv.getLayout();
        if (layout == null)
            return false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        // The y coordinate picks the line and x picks the character offset within it, both in
        // view-local pixels.
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // valueOf returns the text itself if it is already a SpannableString, and a copy
        // otherwise; either way, setText below shows the edits.
        final SpannableString text = SpannableString.valueOf(tv.getText());
        int start = 0, end = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 找到text里面的LinkSpan
                LinkSpan[] linkSpans = text.getSpans(0, text.length(), LinkSpan.class);
                for (LinkSpan span : linkSpans) {
                    int spanStart = text.getSpanStart(span);
                    int spanEnd = text.getSpanEnd(span);
                    // Both ends are inclusive, so an offset equal to a span's end still matches;
                    // the first matching span wins.
                    if (spanStart <= off && off <= spanEnd) {
                        start = spanStart;
                        end = spanEnd;
                        selecting = true;        //找到LinkSpan了，准备设定可以选了
                        break;
                    }
                }

                //加上这个判断的话，就是你点击到TextView中间空白部分时，就不会“被选中了”
                selecting = selecting && layout.getLineWidth(line) >= x;
                if (selecting) {
                    ClickableMovementMethod.getInstance().onTouchEvent(tv, text, event);
                    text.setSpan(new BackgroundColorSpan(highlightColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tv.setText(text);
                }
                // Returning true on down claims the gesture so that move and up reach this
                // listener; false lets the view handle it normally.
                return selecting;
            case MotionEvent.ACTION_MOVE:
                if (selecting) {
                    ClickableMovementMethod.getInstance().onTouchEvent(tv, text, event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //取消背景色
                if (selecting) {
                    ClickableMovementMethod.getInstance().onTouchEvent(tv, text, event);
                    ClickableMovementMethod.getInstance().cancelLongPress();
                }
                // Removes every BackgroundColorSpan in the text, not only the highlight added on
                // down.
                BackgroundColorSpan[] backgroundSpans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
                for (BackgroundColorSpan span : backgroundSpans) {
                    text.removeSpan(span);
                }
                tv.setText(text);
                selecting = false;
                break;
        }
        // Move, up and cancel return false, so the view also handles those events.
        return false;
    }

}
