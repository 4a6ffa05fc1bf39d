/*
 * Binds one list entry per row into item_top_line_3: an image loaded with the network flag, the
 * title, and the time shown in the source slot.
 */
package com.alex.e.a.wechat;

import android.view.View;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.home.HomeOriginalList;

public class HomeOriginalAdapter extends StatefulAdapter<HomeOriginalList.ListBean> {

    public HomeOriginalAdapter() {
        super(R.layout.item_top_line_3, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, HomeOriginalList.ListBean item) {
        holder.loadImageWithFlag(R.id.iv_image, item.getImage_url(), isNetworkAvailable());
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.list_view_item_from_source, item.getTime());
        // This layout is shared, and its click-count view stays hidden for these rows on every
        // bind.
        holder.getView(R.id.tv_click_count).setVisibility(View.GONE);
        // The top marker shows only when is_top equals 1.
        holder.setVisible(R.id.tv_top_item, item.getIs_top() == 1);
        attachItemListeners(holder);
    }
}
