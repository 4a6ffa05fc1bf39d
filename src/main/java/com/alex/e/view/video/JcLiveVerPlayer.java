/*
 * Live player with its own static liveStatus and liveStarted, separate from JcLivePlayer's and
 * shared by every JcLiveVerPlayer. It has no status layout and no startLive, uses screenType 1
 * with q_2 and r at zero, and loads its thumbnail with Glide and a placeholder. As in
 * JcLivePlayer, isLivePlaying requires status 2 with liveStarted set, and it controls b0 and p.
 */
package com.alex.e.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alex.e.R;
import com.alex.app.util.BusPoster;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class JcLiveVerPlayer extends JcCommonPlayer {

    private static boolean liveStarted;
    private static int liveStatus;
    private boolean playRequested;

    public JcLiveVerPlayer(Context context) {
        super(context);
        init();
    }

    public JcLiveVerPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        fm.jiecao.jcvideoplayer_lib.PlayerManager.screenType = 1;
        q_2 = 0;
        r = 0;
        JCVideoPlayer.J = 0;
        // Runs during construction so that the image of i reflects whatever static status an
        // earlier player left.
        b0();
    }

    @Override
    public void M() {
        // Replaces the parent M: c 0 or 1 passes VISIBLE as the fifth Y argument and c 2 passes
        // INVISIBLE; any other c leaves the view untouched.
        if (c == 0 || c == 1) {
            Y(
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.VISIBLE,
                    View.INVISIBLE,
                    View.VISIBLE,
                    View.VISIBLE,
                    View.INVISIBLE
            );
            b0();
        } else if (c == 2) {
            Y(
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.VISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.VISIBLE,
                    View.INVISIBLE
            );
            b0();
        }
    }

    @Override
    public void Y(int state, int clarity, int time, int duration, int thumb, int netProgress, int position) {
        super.Y(state, clarity, time, duration, thumb, netProgress, position);
        // Shows p again with clarity while live playing, after the parent Y has hidden it.
        if (isLivePlaying()) {
            p.setVisibility(clarity);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        switch (state) {
            // Unlike in JcLivePlayer, the flag is not reset on every state: 5 clears it, 2 sets
            // it, and other states keep the previous value.
            case 5:
                playRequested = false;
                break;
            case 2:
                playRequested = true;
                BusPoster.postTag("live_play");
                break;
            case 6:
            case 7:
                BusPoster.postTag("live_error");
                break;
            default:
                break;
        }
    }

    @Override
    public void b0() {
        if (isLivePlaying()) {
            super.b0();
        } else {
            i.setImageResource(0);
        }
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        // Static write: every instance of this class reads the same status.
        JcLiveVerPlayer.liveStatus = liveStatus;
    }


    @Override
    public void setUpWithThumb(String thumb, String url) {
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setUp(url);
            // Glide shows the same placeholder while loading and on failure, skips the fade-in,
            // and caches only the decoded result on disk.
            Glide.with(getContext()).load(thumb).asBitmap().placeholder(R.drawable.live_thumb_placeholder).error(R.drawable.live_thumb_placeholder).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(V);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getLiveStatus() == 1) {
            if (v.getId() == R.id.surface_container) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // With status 1, a finger lifted on surface_container sets B to false
                        // before super handles the touch.
                        B = false;

                        break;
                }
            }
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onClick(View v) {
        // The local i holds the view id and hides the field i for the rest of this method.
        int i = v.getId();
        if (i == R.id.start && c == 2) {
            stopLive();

        } else {
            super.onClick(v);
        }

    }

    @Override
    public void r(int what, int extra) {
        super.r(what, extra);
        switch (what) {
            case 701:
                // Buffering start (701) also clears playRequested.
                playRequested = false;
                BusPoster.postTag("LiveBufferingStart");
                break;
            case 702:
                BusPoster.postTag("LiveBufferingEnd");
                break;
        }
    }

    public boolean getPlayRequested() {
        return playRequested;
    }

    public boolean stopLive() {
        // Only clears liveStarted and reports whether the media manager is playing, so
        // isLivePlaying is false afterwards.
        liveStarted = false;
        return isMediaPlaying();
    }

    public void pauseLive() {
        if (getLiveStatus() == 0) {
            return;
        }

        playRequested = false;
        i.performClick();
    }

    public void resumeLive() {
        // Status 1 turns the static L flag off for all players before the click; status 0 returns
        // without clicking.
        if (getLiveStatus() == 1) {
            JCVideoPlayer.L = false;
        }

        if (getLiveStatus() == 0) {
            return;
        }

        playRequested = true;
        i.performClick();
    }

    protected boolean isLivePlaying() {
        return getLiveStatus() == 2 && liveStarted;
    }
}
