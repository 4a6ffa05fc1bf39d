/*
 * Binds one WeChat article row: its image, loaded with the base adapter's network flag, its title,
 * update time and account name, and its top, ad and read markers. The source name's width depends
 * on screen width. The read icon gets its own click binding, and the whole item is wired to the
 * base adapter's item listeners.
 */
package com.alex.e.a.wechat;

import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.home.WeChatItem;
import com.alex.app.util.DensityUtil;

public class WeChatItemAdapter extends StatefulAdapter<WeChatItem> {

    public WeChatItemAdapter() {
        super(R.layout.layout_item_home_wx_content, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, WeChatItem item) {
        holder.loadImageWithFlag(R.id.iv_content, item.image_url, isNetworkAvailable());
        holder.setText(R.id.tv_title,item.title);
        holder.setText(R.id.tv_desc,item.update_time);
        holder.setText(R.id.tv_source,item.official_account_name);
        // The read marker shows only when both is_top and is_adv are 0. For example, is_top = 1
        // with is_adv = 0 shows only the top marker, and both flags at 1 show the top and ad
        // markers together.
        holder.setVisible(R.id.iv_top,item.is_top == 1);
        holder.setVisible(R.id.iv_adv,item.is_adv == 1);
        holder.setVisible(R.id.iv_read,item.is_adv == 0 && item.is_top == 0);

        // Both branches set the max width, so a recycled row never keeps the other screen class's
        // limit of 8 or 16 ems.
        if(DensityUtil.getScreenWidth() < DensityUtil.narrowWidth){
            //小屏幕适配
            TextView tv_source = holder.itemView.findViewById(R.id.tv_source);
            tv_source.setMaxEms(8);
        }else{
            //普通屏幕适配
            TextView tv_source = holder.itemView.findViewById(R.id.tv_source);
            tv_source.setMaxEms(16);
        }

        bindClickListeners(holder, R.id.iv_read);
        attachItemListeners(holder);
    }
}
