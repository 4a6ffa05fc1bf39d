/*
 * Binds a friend row showing avatar, post and praise totals, gender and name. Either a set-remarks
 * control or a remarks label is shown, depending on the friendship flag.
 */
package com.alex.app.adapter.member;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboFriend;

public class WeiboFriendAdapter extends StatefulAdapter<WeiboFriend> {

    public WeiboFriendAdapter() {
        super(R.layout.item_friend_list, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, WeiboFriend item) {
        helper.loadImage(R.id.iv_icon, item.getIcon());
        helper.setText(R.id.tv_weibo, item.getMaintotalnum() + "篇动态");
        helper.setText(R.id.tv_praise, item.getPraisetotalnum() + "次赞");
        helper.setGenderIcon(R.id.iv_gender, item.getGender());
        // The same username is passed as both the text and the fallback.
        helper.setTextOrFallback(R.id.tv_name, item.getUsername(), item.getUsername());
        // Exactly one of set_remarks and tv_remarks is visible: set_remarks when isfriend is 0,
        // tv_remarks for any other value.
        helper.setVisible(R.id.set_remarks, item.getIsfriend() == 0);
        helper.setVisible(R.id.tv_remarks, item.getIsfriend() != 0);
        bindItemListeners(helper, true, R.id.set_remarks, R.id.tv_remarks, R.id.iv_icon, R.id.tv_name);
    }
}
