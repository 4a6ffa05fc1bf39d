/*
 * Binds a topic card with the same data as the topic list row, but in a card layout with its own
 * view ids: icon, '#'-wrapped name, photo count and participant count.
 */
package com.alex.app.adapter.member;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboTopic;

public class WeiboTopicCardAdapter extends StatefulAdapter<WeiboTopic> {
    public WeiboTopicCardAdapter() {
        super(R.layout.item_topic_card, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, WeiboTopic item) {
        // The current network-availability result is passed along with the icon URL.
        helper.loadImageWithFlag(R.id.iv_topic, item.iconurl, isNetworkAvailable());
        helper.setText(R.id.tv_name, "#" + item.topicname + "#");
        helper.setText(R.id.tv_total, item.imagenum + "张照片");
        helper.setText(R.id.tv_person_num, item.usernum + "人互动");

        attachItemListeners(helper);
    }

}
