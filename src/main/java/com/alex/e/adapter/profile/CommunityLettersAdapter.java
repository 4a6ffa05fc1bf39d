/*
 * Binds each community notification row: the avatar image is loaded, and the sender name,
 * modification time and title are filled from the item. Then the row's look is chosen from the
 * status string. A status of "0" gets the gray marker drawable with Color.GRAY text. Any other
 * value gets the unread icon with darker Color.DKGRAY text.
 */
package com.alex.e.adapter.profile;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.community.CommunityLetters;
import com.alex.app.util.ImageUtil;

/**
 * 社区通知列表
 */
public class CommunityLettersAdapter extends StatefulAdapter<CommunityLetters> {
    public CommunityLettersAdapter() {
        super(R.layout.item_community_leter, null);

    }

    @Override
    protected void convert(CommonViewHolder holder, CommunityLetters item) {
        ImageView notifyStatus;
        TextView username;
        TextView modifyTime;
        TextView title;
        ImageView icon;
        icon = holder.getView(R.id.iv_icon);
        username = holder.getView(R.id.tv_username);
        modifyTime = holder.getView(R.id.tv_modify_time);
        title = holder.getView(R.id.tv_title);
        notifyStatus = holder.getView(R.id.iv_notify_status);

        ImageUtil.loadImage(item.icon, icon);
        username.setText(item.username);
        modifyTime.setText(item.modified_time);
        title.setText(item.title);

        // The test compares strings, not numbers, so a status such as "00" or " 0" takes the
        // darker branch.
        if (item.status.equals("0")) {
            notifyStatus.setImageResource(R.drawable.unread_gray);
            username.setTextColor(Color.GRAY);
            modifyTime.setTextColor(Color.GRAY);
            title.setTextColor(Color.GRAY);
        } else {
            // Both branches set the icon and all three colors, so a recycled row never keeps the
            // previous item's read-state styling.
            notifyStatus.setImageResource(R.mipmap.unread_icon_64px);
            username.setTextColor(Color.DKGRAY);
            modifyTime.setTextColor(Color.DKGRAY);
            title.setTextColor(Color.DKGRAY);
        }
        // Runs at the end of every bind, so the holder's listeners are attached again each time it
        // is reused.
        attachItemListenersWithLong(holder, true);
    }
}
