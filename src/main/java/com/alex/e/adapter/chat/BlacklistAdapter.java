/*
 * Binds one blocked-user row: the avatar, the honour text, the name (or the remark name through
 * setTextOrFallback) and a gender icon. The unblock area and the avatar are handed to
 * bindItemListeners.
 */
package com.alex.e.adapter.chat;

import android.text.TextUtils;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.chat.ChatBlack;

public class BlacklistAdapter extends StatefulAdapter<ChatBlack.ListBean> {

    public BlacklistAdapter() {
        super(R.layout.item_blacklist, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, ChatBlack.ListBean item) {
        holder.loadImage(R.id.iv_icon, item.getUserIcon());
        holder.setText(R.id.tv_content, item.getUserHonor());
        holder.setTextOrFallback(R.id.tv_name, item.getUserName(), item.getUserremarkname());
        int resId = 0;
        // Gender text "男" gives the male icon and "女" the female one; anything else passes
        // resource id 0.
        if (TextUtils.equals("男", item.getUserGender())) {
            resId = R.drawable.ic_sex_male;
        } else if (TextUtils.equals("女", item.getUserGender())) {
            resId = R.drawable.ic_sex_female;
        }
        holder.setImageResource(R.id.iv_gender, resId);

        bindItemListeners(holder, true, R.id.fl_unblock, R.id.iv_icon);
    }
}
