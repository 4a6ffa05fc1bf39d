/*
 * Shows a list of strings in a popup and highlights one row by its position, not by its text.
 * selectedPage is compared with the row's 1-based position, so a value of "2" marks the second row
 * whatever that row says.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.base.PopupListWindow;
import com.alex.app.util.AppSession;

import java.util.List;

/**
 * page select adapter
 */
public class StringSelectAdapter extends PopupListWindow<String> {

    private String selectedPage;

    public StringSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected @LayoutRes int getItemLayoutRes() {
        return R.layout.simple_center_string_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, String item) {
        holder.setText(R.id.title, item);
        TextView titleView = holder.getView(R.id.title);
        int titleColor;
        // getPosition() is 0-based, hence the +1; a null selectedPage highlights nothing, because
        // the right-hand side is never null.
        if (TextUtils.equals(selectedPage, String.valueOf(holder.getPosition() + 1))) {
            titleColor = ContextCompat.getColor(AppSession.getApplication(), R.color.colorAccent);
        } else {
            titleColor = ContextCompat.getColor(AppSession.getApplication(), R.color.color_text_primary);
        }
        titleView.setTextColor(titleColor);
    }

    public void show(View parent, String selectedPage, List<String> data) {
        // Stored before super.show so that rows bound during showing use this selection.
        this.selectedPage = selectedPage;
        super.show(parent, data);
    }
}
