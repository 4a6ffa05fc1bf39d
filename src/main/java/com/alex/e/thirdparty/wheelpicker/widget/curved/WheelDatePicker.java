package com.alex.e.thirdparty.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.thirdparty.wheelpicker.core.AbstractWheelPicker;
import com.alex.e.thirdparty.wheelpicker.view.WheelMathPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels side by side, each followed by its label. Whenever one comes to rest
 * the listener gets the whole date as "yyyy-MM-dd"; its scroll state is IDLE only when all three
 * wheels are at rest. The day wheel follows the days of the chosen month.
 */
public class WheelDatePicker extends LinearLayout {

    /**
     * Year wheel index 0 is this year, so a year index always maps back as FIRST_YEAR + index.
     */
    private static final int FIRST_YEAR = 1900;

    private final WheelMathPicker yearPicker;
    private final WheelMathPicker monthPicker;
    private final WheelMathPicker dayPicker;
    private final List<TextView> labels = new ArrayList<>();
    private AbstractWheelPicker.OnWheelChangeListener listener;
    private int year;
    private int month;
    private int day;
    /** Scroll state of each wheel: year, month, day. */
    private final int[] states = new int[3];

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The year list ends at the year current when the view is built, and setCurrentDate clamps
        // later years to it.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int y = FIRST_YEAR; y <= lastYear; y++) {
            years.add(String.valueOf(y));
        }
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(String.valueOf(m));
        }
        yearPicker = addWheel(context, 0, years, "年");
        monthPicker = addWheel(context, 1, months, "月");
        // The day wheel starts empty; setCurrentDate below fills it through updateDays for the
        // chosen month.
        dayPicker = addWheel(context, 2, new ArrayList<String>(), "日");
        // Starts at 1 January of the current year; hour and minute are ignored.
        setCurrentDate(lastYear, 1, 1, 0, 0);
    }

    private WheelMathPicker addWheel(Context context, final int wheel, List<String> items, String label) {
        WheelMathPicker picker = new WheelMathPicker(context);
        picker.setData(items);
        picker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                onWheelChanged();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // states is indexed by the wheel number given to addWheel: 0 year, 1 month, 2 day.
                states[wheel] = state;
                // IDLE only when all three wheels are idle; otherwise the state of the last
                // non-idle wheel in year, month, day order.
                int combined = AbstractWheelPicker.SCROLL_STATE_IDLE;
                for (int s : states) {
                    if (s != AbstractWheelPicker.SCROLL_STATE_IDLE) {
                        combined = s;
                    }
                }
                if (listener != null) {
                    listener.onWheelScrollStateChanged(combined);
                }
            }
        });
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView labelView = new TextView(context);
        labelView.setText(label);
        labels.add(labelView);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return picker;
    }

    private void onWheelChanged() {
        year = FIRST_YEAR + yearPicker.getItemIndex();
        month = monthPicker.getItemIndex() + 1;
        // Days are rebuilt before the day index is read, so a shorter month has already clamped
        // it, e.g. 31 March becomes 30 April.
        updateDays();
        day = dayPicker.getItemIndex() + 1;
        if (listener != null) {
            // Index -1 because the value is the whole date, not an item of one wheel.
            listener.onWheelSelected(-1, getDate());
        }
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set explicitly so the current day of month cannot carry over and roll the
        // month, e.g. 31 into February.
        calendar.set(year, month - 1, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rebuilt only when the length differs (28, 29, 30 or 31), so otherwise the selection is
        // left untouched.
        if (dayPicker.getData().size() != max) {
            List<String> days = new ArrayList<>();
            for (int d = 1; d <= max; d++) {
                days.add(String.valueOf(d));
            }
            // Read before setData replaces the items, and kept within the new month: index 30
            // becomes 29 for a 30-day month.
            int index = Math.min(dayPicker.getItemIndex(), max - 1);
            dayPicker.setData(days);
            dayPicker.setItemIndex(index);
        }
    }

    private String getDate() {
        return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
    }

    /** Hour and minute are accepted for the caller's five-part form; only the date is shown. */
    public void setCurrentDate(int year, int month, int day, int hour, int minute) {
        // Clamped to FIRST_YEAR through the last listed year; 1850 becomes 1900.
        this.year = Math.max(FIRST_YEAR, Math.min(year, FIRST_YEAR + yearPicker.getData().size() - 1));
        this.month = Math.max(1, Math.min(12, month));
        yearPicker.setItemIndex(this.year - FIRST_YEAR);
        monthPicker.setItemIndex(this.month - 1);
        // year and month must be set first, since updateDays reads them; the day is then clamped
        // to the new length, e.g. 31 February 2023 becomes 28.
        updateDays();
        this.day = Math.max(1, Math.min(dayPicker.getData().size(), day));
        dayPicker.setItemIndex(this.day - 1);
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setTextSize(int size) {
        yearPicker.setTextSize(size);
        monthPicker.setTextSize(size);
        dayPicker.setTextSize(size);
    }

    public void setItemSpace(int space) {
        yearPicker.setItemSpace(space);
        monthPicker.setItemSpace(space);
        dayPicker.setItemSpace(space);
    }

    /**
     * Size is in pixels.
     */
    public void setLabelTextSize(int size) {
        for (TextView label : labels) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Labels take the normal text colour; setCurrentTextColor below changes only the wheels.
     */
    public void setTextColor(int color) {
        yearPicker.setTextColor(color);
        monthPicker.setTextColor(color);
        dayPicker.setTextColor(color);
        for (TextView label : labels) {
            label.setTextColor(color);
        }
    }

    public void setCurrentTextColor(int color) {
        yearPicker.setCurrentTextColor(color);
        monthPicker.setCurrentTextColor(color);
        dayPicker.setCurrentTextColor(color);
    }
}
