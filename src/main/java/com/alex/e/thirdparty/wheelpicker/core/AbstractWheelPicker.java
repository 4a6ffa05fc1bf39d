package com.alex.e.thirdparty.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The item under the centre line is the current one and is drawn
 * in the current text colour; the others fade and shrink with their distance from it. Drag or
 * fling to scroll; the wheel always comes to rest on an item and then reports it.
 */
public abstract class AbstractWheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    public interface OnWheelChangeListener {
        /**
         * This class always passes deltaX 0; deltaY is positive when moving toward later items.
         */
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float deltaX, float deltaY) {
        }

        @Override
        public void onWheelSelected(int index, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    private static final int VISIBLE_ITEMS = 7;

    protected List<String> data = new ArrayList<>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int textColor = 0xFF888888;
    protected int currentTextColor = 0xFF333333;
    protected int itemSpace;
    protected int itemIndex;
    protected OnWheelChangeListener listener;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /** Scroll position in px: itemIndex * itemHeight when at rest. */
    private int scrollY;
    private float lastY;
    private int state = SCROLL_STATE_IDLE;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        itemSpace = (int) (16 * density);
    }

    public void setData(List<String> data) {
        // The list is copied, so later changes to the caller's list do not reach the wheel. null
        // becomes an empty list.
        this.data = data == null ? new ArrayList<String>() : new ArrayList<>(data);
        // The index is kept within the new list; for an empty list it becomes 0.
        setItemIndex(Math.min(itemIndex, Math.max(0, this.data.size() - 1)));
        requestLayout();
    }

    public List<String> getData() {
        return data;
    }

    public void setItemIndex(int index) {
        scroller.forceFinished(true);
        itemIndex = index;
        // The position jumps at once and any fling is stopped. No listener is called.
        scrollY = index * getItemHeight();
        invalidate();
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getCurrentItem() {
        // Returns null when the list is empty.
        return itemIndex >= 0 && itemIndex < data.size() ? data.get(itemIndex) : null;
    }

    public void setTextSize(int size) {
        paint.setTextSize(size);
        // scrollY depends on item height, so it is recomputed whenever text size or spacing
        // changes.
        scrollY = itemIndex * getItemHeight();
        requestLayout();
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        scrollY = itemIndex * getItemHeight();
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    protected int getItemHeight() {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The height is at least 1, so the divisions by item height never divide by zero.
        return Math.max(1, fm.bottom - fm.top + itemSpace);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (String item : data) {
            width = Math.max(width, (int) paint.measureText(item));
        }
        width += getPaddingLeft() + getPaddingRight() + itemSpace;
        // The wheel is seven rows tall. For example, item height 40 px with no padding gives 280
        // px.
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float textSize = paint.getTextSize();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // This offset centres the text's ascent-to-descent box on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // This is the first row that may show, with one spare row on each side. For example,
        // scrollY 400 and item height 40 give 10 - 3 - 1 = 6, so rows 6 to 15 are drawn.
        int first = scrollY / itemHeight - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollY;
            // distance is 0 on the centre line and 1 at the top or bottom edge and beyond. The
            // guard avoids dividing by zero before layout.
            float distance = Math.min(1f, Math.abs(y - centerY) / (centerY == 0 ? 1 : centerY));
            boolean current = Math.abs(y - centerY) < itemHeight / 2f;
            paint.setColor(current ? currentTextColor : textColor);
            // At the edges, alpha drops to 30% and size to 80%.
            paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            paint.setTextSize(textSize * (1 - 0.2f * distance));
            canvas.drawText(data.get(i), centerX, y + baseline, paint);
        }
        // The base size is restored because the same paint is used for measuring and for item
        // height.
        paint.setTextSize(textSize);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onWheelScrollStateChanged(newState);
            }
        }
    }

    private int maxScroll() {
        return Math.max(0, (data.size() - 1) * getItemHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setState(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up moves the wheel toward later items.
                float dy = lastY - event.getY();
                lastY = event.getY();
                scrollY = (int) Math.max(0, Math.min(maxScroll(), scrollY + dy));
                if (listener != null) {
                    listener.onWheelScrolling(0, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // The fling only finds where motion would stop. That point is rounded to the
                // nearest item and reached with a 300 ms scroll.
                scroller.fling(0, scrollY, 0, velocity, 0, 0, 0, maxScroll());
                int itemHeight = getItemHeight();
                // For example, a fling ending at 437 px with item height 40 rounds to 11, giving
                // 440.
                int target = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                scroller.forceFinished(true);
                scroller.startScroll(0, scrollY, 0, target - scrollY, 300);
                setState(SCROLL_STATE_SCROLLING);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // This runs only while settling; dragging changes scrollY directly.
        if (state != SCROLL_STATE_SCROLLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            invalidate();
            return;
        }
        int itemHeight = getItemHeight();
        // For an empty list the index becomes 0 and no selection is reported to the listener.
        itemIndex = Math.max(0, Math.min(data.size() - 1, Math.round(scrollY / (float) itemHeight)));
        scrollY = itemIndex * itemHeight;
        setState(SCROLL_STATE_IDLE);
        if (listener != null && !data.isEmpty()) {
            listener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
        // This is called even for an empty list, with index 0.
        onItemSelected(itemIndex);
        invalidate();
    }

    /** Called after the wheel comes to rest on an item and the listener has been told. */
    protected void onItemSelected(int index) {
    }
}
