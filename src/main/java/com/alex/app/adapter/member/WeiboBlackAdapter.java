/*
 * Binds one blocked-user row: avatar, honor text, display name and a gender icon, then registers
 * click handling for the unblock frame and the avatar.
 */
package com.alex.app.adapter.member;

import android.text.TextUtils;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboBlack;

public class WeiboBlackAdapter extends StatefulAdapter<WeiboBlack> {
    public WeiboBlackAdapter() {
        super(R.layout.item_blacklist, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, WeiboBlack item) {
        helper.loadImage(R.id.iv_icon, item.getIcon());
        helper.setText(R.id.chat_list_title, item.getHonor());
        helper.setTextOrFallback(R.id.tv_name, item.getUsername(), item.getUserremarkname());
        // Only the exact strings "男" and "女" pick a drawable; any other value, including null,
        // passes resource 0.
        helper.setImageResource(R.id.iv_gender, TextUtils.equals("男", item.getGender()) ? R.drawable.woshinan : TextUtils.equals("女", item.getGender()) ? R.drawable.woshinv : 0);
        bindItemListeners(helper, true, R.id.fl_unblock, R.id.iv_icon);
    }
}
