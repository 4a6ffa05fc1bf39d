/*
 * Binds each video post into an embedded player with its cover, video URL and id. Fullscreen is
 * disabled, and the player's back action closes the hosting activity only when the stored setting
 * equals 1.
 */
package com.alex.app.adapter.member;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.weibo.Weibo;
import com.alex.app.util.AppSettings;
import com.alex.e.view.video.JcDouyinPlayer;

public class WeiboVideoAdapter extends StatefulAdapter<Weibo> {
    public WeiboVideoAdapter() {
        super(R.layout.item_video_list, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, Weibo item) {
        JcDouyinPlayer jp1 = helper.getView(R.id.video_player);
        // Fullscreen is turned off before the source is set on each bind.
        jp1.setFullscreenEnable(false);
        jp1.setVideoSource(item.videoimageurl, item.videourl, item.mid);
        // A new back listener is attached on every bind, replacing any from the recycled holder.
        // The cast requires mContext to be a BaseActivity whenever the setting is 1.
        jp1.setOnBackAction(new JcDouyinPlayer.BackActionListener() {
            @Override
            public void onBack() {
                if (AppSettings.getWeiboVideoClickCloseStatus() == 1){
                    ((BaseActivity) mContext).finish();
                }
            }
        });
    }
}
