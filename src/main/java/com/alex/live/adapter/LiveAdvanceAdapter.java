/*
 * Binds each upcoming-live entry to a row with its start time, title and a reminder button. The
 * button's label, background and text color all switch on whether is_set equals "0". Taps on the
 * button and on ll_indicate go to the adapter's click listeners.
 */
package com.alex.live.adapter;

import android.text.TextUtils;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.live.LiveAdvance.ListBean;

public class LiveAdvanceAdapter extends StatefulAdapter<ListBean> {


    public LiveAdvanceAdapter() {
        super(R.layout.item_live_advance, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, ListBean item) {
        holder.setText(R.id.date, item.getPlay_start_time());
        holder.setText(R.id.title, item.getTitle());
        // Only the exact string "0" counts as not set. Null or any other value gives the second
        // label, the rounded background and gray text.
        holder.setText(R.id.notice, TextUtils.equals("0", item.getIs_set()) ? "提醒" : "已设置");
        holder.setBackgroundRes(R.id.notice, TextUtils.equals("0", item.getIs_set()) ? R.drawable.seletor_common_orange : R.drawable.et_round_anjin);
        holder.setTextColor(R.id.notice, TextUtils.equals("0", item.getIs_set()) ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.gray_88888b));
        bindClickListeners(holder, R.id.ll_indicate, R.id.notice);
    }

}
