/*
 * Shows a popup with three gender choices (any, male only, female only) and reports the chosen one
 * to a MessageSink as a text value. The popup and its listener are built on the first show call
 * and reused after that. Each item view carries a resource id that its click listener hands to
 * callback, whose switch maps the id to the message text and then dismisses the popup.
 */
package com.alex.app.presenter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.misc.ResBean;
import com.alex.weibo.presenter.MessageSink;
import com.alex.app.util.PopupUtils;
import com.alex.e.view.SquareImageView;

public class GenderPopup {
    /**
     * Null until the first show call, and dismissPopup relies on show having built it.
     */
    private PopupWindow popup;
    private OnGenderSelectListener callback;
    private MessageSink view;

    public interface OnGenderSelectListener {
        void onGenderSelected(int index);
    }

    public GenderPopup(MessageSink view) {
        this.view = view;
    }

    private void dismissPopup() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * bgColor serves as both the row's view id and the code sent to callback on click, so it must
     * match one of the cases in the switch that initPopup sets up.
     */
    private View createItemView(LinearLayout layout, final ResBean item) {
        final View itemView = LayoutInflater.from(layout.getContext()).
                inflate(R.layout.item_gender, layout, false);
        AppCompatImageView iconSign = (SquareImageView) itemView.findViewById(R.id.menu_sex_icon);
        TextView textTitle = itemView.findViewById(R.id.menu_sex_title);
        iconSign.setImageResource(item.res);
        textTitle.setText(item.name);
        itemView.setId(item.bgColor);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback is assigned in initPopup only after these rows are built; this works
                // because the field is read when the row is clicked, not when it is built.
                callback.onGenderSelected(item.bgColor);
            }
        });
        return itemView;
    }

    private void initPopup(View anchor, Context context) {
        View popupView = LayoutInflater.from(context).
                inflate(R.layout.popup_gender, null);

        LinearLayout layout = popupView.findViewById(R.id.menu_sex_layout);
        layout.addView(createItemView(layout, new ResBean("不限性别",
                R.drawable.ic_gender_any, R.id.white)));
        layout.addView(createItemView(layout, new ResBean("只限男性",
                R.drawable.ic_gender_male, R.id.forum_blue2)));
        layout.addView(createItemView(layout, new ResBean("只限女性",
                R.drawable.ic_gender_female, R.id.public_send_warning)));

        popup = PopupUtils.createDefaultPopup(popupView, PopupUtils.PopupDirection.TOP_RIGHT);
        callback = new OnGenderSelectListener() {
            @Override
            public void onGenderSelected(int index) {
                // An index that matches no case sends no message, but the popup is still
                // dismissed.
                switch (index) {
                    case R.id.white:
                        view.showMessage("");
                        break;
                    case R.id.forum_blue2:
                        view.showMessage("男");
                        break;
                    case R.id.public_send_warning:
                        view.showMessage("女");
                        break;
                }
                dismissPopup();
            }
        };
    }

    public void show(View anchor) {
        // The popup is created once, and later calls only show it again with the same items and
        // listener.
        if (popup == null) {
            initPopup(anchor, anchor.getContext());
        }
        popup.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }
}
