/*
 * Shows a centred dialog with a titled wheel over a list of strings and reports the chosen index
 * and item to an optional listener on confirm. Construct it with the title, items and a default
 * value, call build, optionally call setListener, then call show; show needs the dialog that build
 * creates. The selection starts at the first item equal to the default and afterwards follows the
 * wheel's onWheelSelected callback.
 */
package com.alex.e.thirdparty.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.thirdparty.wheelpicker.core.AbstractWheelPicker;
import com.alex.e.thirdparty.wheelpicker.view.WheelMathPicker;
import com.alex.app.util.DensityUtil;

import java.util.ArrayList;

/**
 * 功能描述:列表选择Dialog
 */
public class ListPickerDialog implements View.OnClickListener {

    private Context context;
    private String title;
    private OnResultListener listener;
    private Dialog dialog;
    private Display display;

    private WheelMathPicker picker;
    private TextView confirmView;
    /**
     * Both stay at null and 0 when the default is empty or matches no item, until the wheel
     * reports a selection.
     */
    private String selectedItem;
    private int selectedIndex;
    private ArrayList<String> items;
    private String initialValue;

    /**
     * The list is held as passed in, and the default is matched against it only when build runs.
     */
    public ListPickerDialog(Context context, String title, ArrayList<String> items,String defValue) {
        this.context = context;
        this.title=title;
        this.items=items;
        this.initialValue=defValue;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ListPickerDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list_picker, null);

        picker = view.findViewById(R.id.picker);
        TextView tv_name =view.findViewById(R.id.tv_name);
        tv_name.setText(title);
        View cancelView =view.findViewById(R.id.cancel_view);
        confirmView = view.findViewById(R.id.tv_ok_start_prompt);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        final int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.picker_text_size);
        final int dimensionPixelSize1 = context.getResources().getDimensionPixelSize(R.dimen.picker_item_space);
        context.getResources().getDimensionPixelSize(R.dimen.picker_label_text_size);
        picker.setTextSize(dimensionPixelSize);
        picker.setItemSpace(dimensionPixelSize1);
        // A linear search finds the default and the first equal item wins; for example, items A,
        // B, C with default B give index 1 and item B, and a duplicate later in the list is never
        // chosen.
        if(!TextUtils.isEmpty(initialValue)){
            int defPosition=0;
            for (int i=0;i<items.size();i++){
                if(TextUtils.equals(items.get(i),initialValue)){
                    defPosition=i;
                    selectedIndex=i;
                    selectedItem=items.get(i);
                    break;
                }
            }
            // Without a match defPosition stays 0, so the wheel is given index 0 while
            // selectedItem remains null.
            picker.setItemIndex(defPosition);
        }
        picker.setData(items);
        picker.setTextColor(context.getResources().getColor(R.color.text_hint_gray));
        picker.setCurrentTextColor(context.getResources().getColor(R.color.publish_topic_text));
        picker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                // Index and item start at the matched default and are then updated by wheel callbacks.
                selectedIndex = position;
                selectedItem = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

        });
        // The minimum width leaves 14 dp on each side of the display width, and the dialog is
        // centred with zero offsets.
        view.setMinimumWidth(display.getWidth() - 2 * DensityUtil.dp2px(14.0F));

        dialog = new Dialog(context, R.style.PickerDialog);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ListPickerDialog setListener(OnResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses without notifying; confirm notifies the listener when one is set and
        // then dismisses in either case.
        switch (v.getId()) {
            case R.id.cancel_view:
                dialog.dismiss();
                break;
            case R.id.tv_ok_start_prompt:
                if (null!=listener){
                    // Passes the last wheel selection, or the matched default if the wheel never fired.
                    listener.onResult(selectedIndex, selectedItem);
                }
                dialog.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Called once per confirm with the wheel position and the item text.
     */
    public interface OnResultListener {
        void onResult(int position, String item);
    }
}
