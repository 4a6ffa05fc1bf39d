/*
 * Runs after an add-friend request succeeds: it marks the Info at the tapped view's Integer tag
 * index in listener.weibo.infos as a friend and restyles the button as "好友"; a failure changes
 * nothing.
 */
package com.alex.app.adapter.member;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alex.e.R;
import com.alex.app.util.AttentionHelper;

class FriendAddCallback implements AttentionHelper.AttentionCallback {
    final FriendClickListener listener;
    final View view;

    FriendAddCallback(FriendClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onSuccess() {
        // The tag must still be the Info's index in infos, as the adapter set it when it built the
        // cell.
        listener.weibo.infos.get((Integer) view.getTag()).isfriend = 1;
        listener.textView.setText("好友");
        listener.textView.setBackgroundResource(R.drawable.btn_followed);
        listener.textView.setTextColor(ContextCompat.getColor(listener.adapter.mContext, R.color.text_secondary));
    }

    @Override
    public void onFailure() {
    }
}
