/*
 * Runs after a cancel-friend request succeeds: it sets isfriend to 0 on the Info at the tapped
 * view's Integer tag index and restyles the button as "加好友"; a failure leaves the data and the
 * button unchanged.
 */
package com.alex.app.adapter.member;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alex.e.R;
import com.alex.app.util.AttentionHelper;

class FriendRemoveCallback implements AttentionHelper.AttentionCallback {
    final FriendClickListener listener;
    final View view;

    FriendRemoveCallback(FriendClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onSuccess() {
        // The tag is read back as an Integer index, so it must still match the cell's position in
        // infos.
        listener.weibo.infos.get((Integer) view.getTag()).isfriend = 0;
        listener.textView.setText("加好友");
        listener.textView.setBackgroundResource(R.drawable.btn_follow);
        listener.textView.setTextColor(ContextCompat.getColor(listener.adapter.mContext, R.color.text_primary));
    }

    @Override
    public void onFailure() {
    }
}
