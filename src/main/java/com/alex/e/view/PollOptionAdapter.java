/*
 * Lists poll options in a popup, each labelled with its name, and draws the option whose id
 * matches the selected id in the accent colour. The selected id must be stored before the list is
 * shown, because the popup base class binds rows through bindItem.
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
import com.alex.e.bean.bbs.Poll;
import com.alex.app.util.AppSession;

import java.util.List;

/**
 * poll option adapter
 */
public class PollOptionAdapter extends PopupListWindow<Poll.OptionsBean> {

    private String selectedOptionId;

    public PollOptionAdapter(Context context) {
        super(context);
    }

    @Override
    protected @LayoutRes int getItemLayoutRes() {
        return R.layout.simple_center_string_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, Poll.OptionsBean item) {
        holder.setText(R.id.title, "投票项 : " + item.getOptionName());
        TextView titleView = holder.getView(R.id.title);
        int titleColor;
        // TextUtils.equals treats two nulls as equal, so with no selection, an option whose id is
        // null would still be highlighted.
        if (TextUtils.equals(selectedOptionId, item.getOptionId())) {
            titleColor = ContextCompat.getColor(AppSession.getApplication(), R.color.colorAccent);
        } else {
            titleColor = ContextCompat.getColor(AppSession.getApplication(), R.color.color_text_primary);
        }
        titleView.setTextColor(titleColor);
    }

    public void show(View parent, String selectedOptionId, List<Poll.OptionsBean> data) {
        // Assigned before super.show so that the rows bound while showing already compare against
        // the new selection.
        this.selectedOptionId = selectedOptionId;
        super.show(parent, data);
    }
}
