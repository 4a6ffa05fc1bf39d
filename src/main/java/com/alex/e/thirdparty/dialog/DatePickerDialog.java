/*
 * Builds a bottom-anchored dialog holding a date wheel and reports the chosen date string to an
 * optional listener when the user confirms. Construct it with an initial date, call build to
 * inflate the layout and create the dialog, optionally call setListener, then call show. show
 * depends on build having run, because it uses the dialog that build creates. The wheel callbacks
 * keep selectedDate and the label text in step with the wheel, and they enable confirm only while
 * the wheel is idle.
 */
package com.alex.e.thirdparty.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.thirdparty.wheelpicker.core.AbstractWheelPicker;
import com.alex.e.thirdparty.wheelpicker.widget.curved.WheelDatePicker;

import java.util.Calendar;

/**
 * 功能描述: 年月日选择
 */
public class DatePickerDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private Display display;
    private OnDateSelectedListener listener;

    private WheelDatePicker datePicker;
    private TextView confirmView;
    private TextView dateLabel;
    private String initialDate;
    private String selectedDate;

    public DatePickerDialog(Context context, String date) {
        this.context = context;
        this.initialDate=date;
        // The default display is captured here and used later only for the dialog's minimum width.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public DatePickerDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);

        datePicker = view.findViewById(R.id.date_picker);
        View cancelView =view.findViewById(R.id.cancel_view);
        confirmView = view.findViewById(R.id.tv_ok_start_prompt);
        dateLabel =view.findViewById(R.id.date_label);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        final int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.picker_text_size);
        final int dimensionPixelSize1 = context.getResources().getDimensionPixelSize(R.dimen.picker_item_space);
        final int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.picker_label_text_size);
        datePicker.setTextSize(dimensionPixelSize);
        datePicker.setItemSpace(dimensionPixelSize1);
        datePicker.setLabelTextSize(dimensionPixelSize2);
        datePicker.setTextColor(context.getResources().getColor(R.color.text_hint_gray));
        datePicker.setCurrentTextColor(context.getResources().getColor(R.color.publish_topic_text));
        // With three or more dash-separated parts, the first three are parsed as year, month and
        // day, so a part like 05 becomes 5, and the string itself becomes the selection. With
        // fewer parts, the wheel opens on 1 January of the year 25 before the current one.
        String[] date = initialDate.split("[-]");
        if(date!=null&&date.length>=3){
            datePicker.setCurrentDate(Integer.valueOf(date[0]),Integer.valueOf(date[1]),Integer.valueOf(date[2]), 0, 0);
            selectedDate = initialDate;
        }else {
            Calendar calendar = Calendar.getInstance();
            int year  = calendar.get(Calendar.YEAR)-25;
            datePicker.setCurrentDate(year, 1, 1, 0, 0);
            selectedDate = year + "-01-01";
        }
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                // After build() sets the initial date, selectedDate changes only through this
                // callback.
                selectedDate = data;
                // Three parts give a year-month-day label and five add hour and minute; any other
                // count leaves the label empty.
                String[] dates = selectedDate.split("-");
                int size = dates.length;
                String labelText = "";
                switch (size){
                    case 3:
                        labelText=dates[0] + "年" + dates[1] + "月" + dates[2] + "日";
                        break;
                    case 5:
                        labelText=dates[0] + "年" + dates[1] + "月" + dates[2] + "日" + dates[3] + "时" + dates[4] + "分";
                        break;
                }
                dateLabel.setText(labelText);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // 滚动停止后才允许确认
                if (state == 0) {
                    confirmView.setEnabled(true);


                } else {
                    confirmView.setEnabled(false);
                }
            }

        });
        // A minimum width equal to the display width, together with bottom-left gravity and zero
        // offsets, places the dialog along the bottom of the screen at full width.
        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(context, R.style.PickerDialog);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public DatePickerDialog setListener(OnDateSelectedListener dateSelectedListener) {
        this.listener = dateSelectedListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses without calling the listener, while confirm passes the current
        // selectedDate, which stays the initial value until the wheel reports a selection.
        switch (v.getId()) {
            case R.id.cancel_view:
                dialog.dismiss();
                break;
            case R.id.tv_ok_start_prompt:
                if (null!=listener){
                    listener.onDateSelected(selectedDate);
                }
                dialog.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Receives the date string exactly as last stored, either the initial value or the wheel's
     * data.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }
}
