package com.alex.e.adapter.chat;

import android.support.annotation.NonNull;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.im.ChatPageMessage;
import com.alex.app.util.DateUtil;
import com.alex.e.util.im.ChatManager;
import com.tencent.liteav.demo.R;

/**
 * Conversation list row with avatar, name, last message, time and unread badge.
 */
public class ChatPageAdapter extends StatefulAdapter<ChatPageMessage> {

    public ChatPageAdapter() {
        super(2131493129, null);
    }

    @Override
    protected void convert(@NonNull CommonViewHolder holder, ChatPageMessage item) {
        holder.loadImage(R.id.iv_icon, item.userHeadPortraitUrl);
        holder.setText(cn.smssdk.gui.R.id.tv_name, item.userName);
        holder.setText(2131297729, item.descr);
        // A time of 0 hides the time label.
        if (item.time != 0) {
            holder.setText(2131297743, DateUtil.formatRelativeTime(item.time));
            holder.setVisible(2131297743, true);
        } else {
            holder.setVisible(2131297743, false);
        }
        holder.setGenderIcon(2131296924, item.userGender);

        holder.setText(2131297733, ChatManager.formatBadge(item.unreadNum));
        // The badge is hidden when there are no unread messages, whatever text formatBadge
        // returns.
        holder.setVisible(2131297733, item.unreadNum != 0);

        attachItemListenersWithLong(holder, true);
    }
}
