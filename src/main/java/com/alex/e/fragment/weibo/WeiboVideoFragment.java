/*
 * Plays one video given by URL and title, and starts playback when data loading begins. The player
 * is set up without fullscreen, and both its back action and a tap on the background leave through
 * the host's back handling. Playback pauses when the fragment stops. shouldShowTitle follows the
 * player, so the title shows only while media is playing.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.view.video.JcWeiboPlayer;

public class WeiboVideoFragment extends BaseCompatFragment {
    @BindView(R.id.mWeiboPlayer)
    JcWeiboPlayer mWeiboPlayer;
    @BindView(R.id.videoBackground)
    View videoBackground;

    private String videoUrl, title;

    public static WeiboVideoFragment newInstance(String videoUrl, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("0", videoUrl);
        bundle.putString("1", title);
        WeiboVideoFragment fragment = new WeiboVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean shouldShowTitle() {
        return mWeiboPlayer.isMediaPlaying();
    }

    protected void finish() {
        // The host check avoids acting on a missing host when the player or background calls back
        // after the fragment has been detached.
        if (getHostActivity() != null) {
            getHostActivity().onBackPressed();
        }
    }

    @Override
    protected void initData() {
        mWeiboPlayer.clickStartButton();
    }

    @Override
    protected void initViews() {
        videoUrl = getArguments().getString("0");
        title = getArguments().getString("1");
        mWeiboPlayer.setFullscreenEnable(false);
        mWeiboPlayer.setOnBackAction(new JcWeiboPlayer.BackAction() {
            @Override
            public void onBack() {
                finish();
            }
        });
        videoBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWeiboPlayer.setUpWithThumb(videoUrl, title);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers a stop that comes before the player view is bound.
        if (mWeiboPlayer != null)
            mWeiboPlayer.pausePlaying();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_video;
    }
}
