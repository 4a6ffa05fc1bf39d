package com.alex.e.adapter.chat;

import android.text.TextUtils;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.chat.ChatBlack;
import com.tencent.liteav.demo.R;

/**
 * Blocked-users list showing avatar, honour, name or remark and a gender icon.
 */
public class BlacklistAdapter extends StatefulAdapter<ChatBlack.ListBean> {

    public BlacklistAdapter() {
        super(2131492969, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, ChatBlack.ListBean item) {
        holder.loadImage(R.id.iv_icon, item.getUserIcon());
        holder.setText(2131297729, item.getUserHonor());
        holder.setTextOrFallback(cn.smssdk.gui.R.id.tv_name, item.getUserName(), item.getUserremarkname());
        // Gender is matched on the literal text "男" or "女"; anything else sets resource 0.
        int resId = 0;
        if (TextUtils.equals("男", item.getUserGender())) {
            resId = 2131231322;
        } else if (TextUtils.equals("女", item.getUserGender())) {
            resId = 2131231325;
        }
        holder.setImageResource(2131296924, resId);

        bindItemListeners(holder, true, 2131297069, R.id.iv_icon);
    }
}
