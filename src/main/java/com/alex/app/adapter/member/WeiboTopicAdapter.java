/*
 * Binds a topic row with the name wrapped in '#', the photo count, the participant count and an
 * icon loaded with the current network-availability flag.
 */
package com.alex.app.adapter.member;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboTopic;

public class WeiboTopicAdapter extends StatefulAdapter<WeiboTopic> {
    public WeiboTopicAdapter() {
        super(R.layout.item_topic, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, WeiboTopic item) {
        // Null names or counts are concatenated as the text "null".
        helper.setText(R.id.title, "#" + item.topicname + "#");
        helper.setText(R.id.total, item.imagenum + "张照片");
        helper.setText(R.id.person_num, item.usernum + "人互动");
        helper.loadImageWithFlag(R.id.image, item.iconurl, isNetworkAvailable());

        attachItemListeners(helper);
    }
}
