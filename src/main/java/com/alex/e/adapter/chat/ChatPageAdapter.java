/*
 * Binds one conversation in the chat list: the avatar, the name, a preview text, a relative date
 * and a gender icon. It also binds an unread badge, formatted by ChatManager.formatBadge and
 * hidden when the count is 0. A time of 0 hides the date.
 */
package com.alex.e.adapter.chat;

import android.support.annotation.NonNull;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.im.ChatPageMessage;
import com.alex.app.util.DateUtil;
import com.alex.e.util.im.ChatManager;

public class ChatPageAdapter extends StatefulAdapter<ChatPageMessage> {

    public ChatPageAdapter() {
        super(R.layout.item_chat_page, null);
    }

    @Override
    protected void convert(@NonNull CommonViewHolder holder, ChatPageMessage item) {
        holder.loadImage(R.id.iv_icon, item.userHeadPortraitUrl);
        holder.setText(R.id.tv_name, item.userName);
        holder.setText(R.id.tv_content, item.descr);
        if (item.time != 0) {
            holder.setText(R.id.tv_date, DateUtil.formatRelativeTime(item.time));
            holder.setVisible(R.id.tv_date, true);
        } else {
            holder.setVisible(R.id.tv_date, false);
        }
        holder.setGenderIcon(R.id.iv_gender, item.userGender);

        holder.setText(R.id.tv_count, ChatManager.formatBadge(item.unreadNum));
        holder.setVisible(R.id.tv_count, item.unreadNum != 0);

        attachItemListenersWithLong(holder, true);
    }
}
