/*
 * Turns a TextView's LinkSpan ranges into touch and key targets while keeping normal scrolling. A
 * touch down on a link sets pressed and posts a delayed long-press runnable. A touch up on a link
 * clicks it only if pressed is still set and the long press has not fired. Moving too far clears
 * pressed. Arrow keys call moveSelectionToSpan to select the previous or next visible link, and
 * center or enter clicks the selected link. getInstance hands out one shared object, so every
 * widget using it shares pressed, longPressFired and downPoint.
 */
package com.alex.e.view;

import android.os.Handler;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class ClickableMovementMethod extends ScrollingMovementMethod {

    /**
     * Zero-length marker span. Its presence while nothing is selected means focus arrived
     * backward, so navigation treats the caret as being at the end of the text.
     */
    private static Object noCopySpanTag = new NoCopySpan.Concrete();
    private boolean longPressEnabled = true;
    private Handler handler = new Handler();
    /**
     * Runnable posted on touch down over a link; cancelLongPress removes it.
     */
    private ClickSpanRunnable pendingLongPress;
    /**
     * Set by the runnable when it acts, so the following ACTION_UP does not also click.
     */
    private boolean longPressFired;
    private boolean pressed;
    private static ClickableMovementMethod instance;
    /**
     * Raw coordinates of the last ACTION_DOWN on a link, used by ACTION_MOVE to measure drift;
     * reset to zeros on up and cancel.
     */
    private float[] downPoint = new float[2];

    // movement: 1 = click the selected link, 2 = select the previous link, 3 = select the next link
    private boolean moveSelectionToSpan(int movement, TextView widget, Spannable buffer) {
        // Builds the character range of the lines now on screen, and only LinkSpans inside it are
        // candidates.
        Layout layout = widget.getLayout();

        int pl = widget.getTotalPaddingTop();
        int pb = widget.getTotalPaddingBottom();

        int sy = widget.getScrollY();
        // Bottom of the visible area in layout coordinates. Example: height 500, scrollY 100,
        // padding 20 top and 20 bottom gives dy = 560.
        int dy = widget.getHeight() + sy - pl - pb;


        int topline = layout.getLineForVertical(sy);
        int botline = layout.getLineForVertical(dy);

        int first = layout.getLineStart(topline);
        int last = layout.getLineEnd(botline);

        LinkSpan[] candidates = buffer.getSpans(first, last, LinkSpan.class);

        int a = Selection.getSelectionStart(buffer);
        int b = Selection.getSelectionEnd(buffer);

        int selStart = Math.min(a, b);
        int selEnd = Math.max(a, b);

        // No selection: with the backward-focus marker present, the caret is placed at the end of
        // the text.
        if (selStart < 0) {
            if (buffer.getSpanStart(noCopySpanTag) >= 0)
                selStart = selEnd = buffer.length();
        }

        // A selection below the visible area collapses to MAX_VALUE and one above collapses to -1,
        // so the loops below treat every visible link as a candidate.
        if (selStart > last)
            selStart = selEnd = Integer.MAX_VALUE;
        if (selEnd < first)
            selStart = selEnd = -1;

        switch (movement) {
            case 2: {
                int bestStart, bestEnd;

                bestStart = -1;
                bestEnd = -1;

                for (int i = 0; i < candidates.length; i++) {
                    int end = buffer.getSpanEnd(candidates[i]);

                    // A link qualifies if it ends before the selection end, or if the selection is
                    // collapsed; the largest end wins, which is the nearest preceding link.
                    // Example: links 5-10 and 20-25 with 20-25 selected picks 5-10.
                    if (end < selEnd || selStart == selEnd) {
                        if (end > bestEnd) {
                            bestStart = buffer.getSpanStart(candidates[i]);
                            bestEnd = end;
                        }
                    }
                }

                if (bestStart >= 0) {
                    // Stored end-first; readers use min and max, so the reversed order is
                    // harmless.
                    Selection.setSelection(buffer, bestEnd, bestStart);
                    return true;
                }

                break;
            }
            case 3: {
                int bestStart, bestEnd;

                bestStart = bestEnd = Integer.MAX_VALUE;

                for (int i = 0; i < candidates.length; i++) {
                    int start = buffer.getSpanStart(candidates[i]);

                    // Mirror of the previous case: a link qualifies if it starts after the
                    // selection start, or if the selection is collapsed, and the smallest start
                    // wins. Example: 5-10 selected with links 5-10 and 20-25 picks 20-25.
                    if (start > selStart || selStart == selEnd) {
                        if (start < bestStart) {
                            bestStart = start;
                            bestEnd = buffer.getSpanEnd(candidates[i]);
                        }
                    }
                }

                // bestEnd stays MAX_VALUE only when no candidate qualified.
                if (bestEnd < Integer.MAX_VALUE) {
                    Selection.setSelection(buffer, bestStart, bestEnd);
                    return true;
                }

                break;
            }
            case 1:
                // Clicks only when a range is selected and exactly one LinkSpan covers it. It
                // returns false even after clicking, so the key still reaches the superclass.
                if (selStart == selEnd) {
                    return false;
                }
                LinkSpan[] link = buffer.getSpans(selStart, selEnd, LinkSpan.class);
                if (link.length == 1) {
                    link[0].onClick(widget);
                }
                return false;
        }
        return false;
    }

    private void scheduleLongPress(LinkSpan[] link, View target) {
        // Reset so the upcoming ACTION_UP can click unless this new runnable acts first.
        longPressFired = false;
        pendingLongPress = new ClickSpanRunnable(link, target);
        // Fires after the system long-press timeout unless cancelLongPress removes it earlier.
        handler.postDelayed(pendingLongPress, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Lazily creates the shared instance. Its Handler binds to the Looper of the thread making the
     * first call.
     */
    public static ClickableMovementMethod getInstance() {
        if (instance == null)
            instance = new ClickableMovementMethod();
        return instance;
    }

    @Override
    protected boolean down(TextView widget, Spannable buffer) {
        // Down and right select the next link, while up and left select the previous one. With no
        // link to move to, normal scrolling applies.
        if (moveSelectionToSpan(3, widget, buffer))
            return true;
        return super.down(widget, buffer);
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * Does nothing when no long press is pending.
     */
    public void cancelLongPress() {
        if (pendingLongPress != null) {
            handler.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
    }

    @Override
    protected boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Only an unmodified first key-down clicks; repeats and key-ups go to the
                // superclass.
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && moveSelectionToSpan(1, widget, buffer)) {
                        return true;
                    }
                }
                break;
        }
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Clears any selection and the backward marker, so navigation in newly set text starts
        // from nothing.
        Selection.removeSelection(text);
        text.removeSpan(noCopySpanTag);
    }

    @Override
    protected boolean left(TextView widget, Spannable buffer) {
        if (moveSelectionToSpan(2, widget, buffer))
            return true;
        return super.left(widget, buffer);
    }

    @Override
    public void onTakeFocus(TextView view, Spannable text, int dir) {
        Selection.removeSelection(text);
        // Backward focus sets the marker as a zero-length point span at 0; forward focus removes
        // it.
        if ((dir & View.FOCUS_BACKWARD) != 0) {
            text.setSpan(noCopySpanTag, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan(noCopySpanTag);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Maps the touch point into layout coordinates by removing padding and adding scroll,
            // then finds the character offset under it.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            LinkSpan[] candidates = buffer.getSpans(off, off, LinkSpan.class);

            if (candidates.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Clicks the link under the up point only if the press began on a link, was
                    // not cancelled by movement, and the long press did not fire.
                    if (!longPressFired && pressed)
                        candidates[0].onClick(widget);
                    pressed = false;
                    // The posted long press is not removed here, but it does nothing once pressed
                    // is false.
                    downPoint = new float[2];
                } else {
                    pressed = true;
                    downPoint[0] = event.getX();
                    downPoint[1] = event.getY();
                    // Each down on a link posts a fresh runnable and overwrites the reference to
                    // any earlier one.
                    scheduleLongPress(candidates, widget);
                }
                return true;
            }
            // Down or up away from any link clears the press, cancels the long press and falls
            // through to scrolling.
            pressed = false;
            cancelLongPress();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float[] currentPoint = new float[2];
            currentPoint[0] = event.getX();
            currentPoint[1] = event.getY();
            double xx = Math.abs(downPoint[0] - currentPoint[0]);
            double yy = Math.abs(downPoint[1] - currentPoint[1]);
            // The distance is square-rooted a second time, so the threshold of 6 means more than
            // 36 pixels of travel. Example: 40 px gives about 6.3 and cancels the press.
            double distStart = Math.hypot(xx, yy);
            distStart = Math.sqrt(distStart);
            if (distStart > 6) {
                pressed = false;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            downPoint = new float[2];
        } else {
            // Any other action also ends the press.
            pressed = false;
            downPoint = new float[2];
        }
        // Down and up over a link returned early, so only the remaining events reach the
        // superclass.
        return super.onTouchEvent(widget, buffer, event);
    }

    @Override
    protected boolean right(TextView widget, Spannable buffer) {
        if (moveSelectionToSpan(3, widget, buffer))
            return true;
        return super.right(widget, buffer);
    }

    @Override
    protected boolean up(TextView widget, Spannable buffer) {
        if (moveSelectionToSpan(2, widget, buffer))
            return true;
        return super.up(widget, buffer);
    }

    private class ClickSpanRunnable implements Runnable {

        LinkSpan[] spans;
        View targetView;

        public ClickSpanRunnable(LinkSpan[] spans, View target) {
            this.spans = spans;
            targetView = target;
        }

        @Override
        public void run() {
            // Acts only while the press is still held and long press is enabled. It calls parseUri
            // on the first span and marks the long press as fired.
            if (isPressed() && longPressEnabled) {
                spans[0].parseUri(targetView);
                longPressFired = true;
            }
        }
    }
}
