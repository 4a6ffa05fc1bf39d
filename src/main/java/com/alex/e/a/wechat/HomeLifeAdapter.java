/*
 * Binds one activity entry per row into the item_home_life layout and attaches the row listeners
 * after each bind. It sets the category label, title, captioned time and click count, and loads
 * the cover with the current network-availability flag. A non-empty category color string retints
 * the label's rounded background.
 */
package com.alex.e.a.wechat;

import android.graphics.Color;
import android.text.TextUtils;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.home.HomeLife;
import com.flyco.roundview.RoundTextView;

public class HomeLifeAdapter extends StatefulAdapter<HomeLife.ListBean> {

    public HomeLifeAdapter() {
        super(R.layout.item_home_life, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, HomeLife.ListBean item) {
        holder.setText(R.id.tv_label, item.getCateogry_name());
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_time, "活动时间：" + item.getTime_descr());
        holder.setText(R.id.tv_count, item.getClick_num());
        holder.setVisible(R.id.iv_count, true);
        // The apply view is visible only when apply_status_num is exactly 0; any other value hides
        // it.
        holder.setVisible(R.id.tv_apply, item.getApply_status_num() == 0 ? true : false);
        holder.loadImageWithFlag(R.id.iv_cover, item.getImage_url(), isNetworkAvailable());
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so the
        // stored color must be in a form it accepts, such as #RRGGBB.
        if (!TextUtils.isEmpty(item.getCateogry_color())) {
            RoundTextView textview = holder.getView(R.id.tv_label);
            textview.getDelegate().setBackgroundColor(Color.parseColor(item.getCateogry_color()));
        }
        attachItemListeners(holder);
    }
}
