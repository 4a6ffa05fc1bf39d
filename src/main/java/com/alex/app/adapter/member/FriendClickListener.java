/*
 * Handles taps on a suggested user's friend button and picks an action from the Info's state. A
 * non-friend who needs validation opens a SimpleActivity screen built with 90 and the uid. Other
 * non-friends get a direct add request, and friends get a cancel request. The results come back
 * through FriendAddCallback or FriendRemoveCallback.
 */
package com.alex.app.adapter.member;

import android.view.View;
import android.widget.TextView;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.weibo.Weibo;
import com.alex.app.util.AttentionHelper;

class FriendClickListener implements View.OnClickListener {
    final WeiboMultiAdapter adapter;
    final Weibo.Info info;
    final Weibo weibo;
    final TextView textView;

    FriendClickListener(WeiboMultiAdapter adapter, Weibo.Info info, Weibo weibo, TextView textView) {
        this.adapter = adapter;
        this.info = info;
        this.weibo = weibo;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // Any isfriend value other than 0 counts as already a friend.
        if (info.isfriend == 0) {
            if (info.isfriendvalidation == 1) {
                adapter.mContext.startActivity(SimpleActivity.createIntentWithTexts(adapter.mContext, 90, info.uid, null));
            } else {
                AttentionHelper.addFriend(adapter.mContext, null, info.uid, new FriendAddCallback(this, view));
            }
        } else {
            AttentionHelper.cancelFriend(adapter.mContext, info.uid, new FriendRemoveCallback(this, view));
        }
    }
}
