/*
 * Live-stream player driven by a static live status, set from outside through setLiveStatus, and a
 * static liveStarted flag; every JcLivePlayer instance shares both. isLivePlaying is true only for
 * status 2 with liveStarted set, and it decides whether b0 shows an image and whether p is shown
 * again. State changes and buffering codes are broadcast as BusPoster tags, and playRequested
 * records the last play or pause that was asked for or observed.
 */
package com.alex.e.view.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.app.util.BusPoster;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class JcLivePlayer extends JcCommonPlayer {

    private static boolean liveStarted;
    private static int liveStatus;
    private LinearLayout liveStatusView;
    private boolean playRequested;

    public JcLivePlayer(Context context) {
        super(context);
        init();
    }

    public JcLivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // API 21 and lower use screenType 1, newer versions use 0.
        if (Build.VERSION.SDK_INT <= 21) {
            fm.jiecao.jcvideoplayer_lib.PlayerManager.screenType = 1;

        } else {
            fm.jiecao.jcvideoplayer_lib.PlayerManager.screenType = 0;
        }
        q_2 = 16;
        r = 9;
        JCVideoPlayer.J = 0;
        // Runs during construction so that the image of i reflects the static status, which an
        // earlier player may have set.
        b0();
    }

    @Override
    public void M() {
        // Replaces the parent M: the two branches differ only in the fifth Y argument, VISIBLE for
        // c 0 or 1 and INVISIBLE for c 2; any other c does nothing.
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
        // JcCommonPlayer.Y always hides p, so it is shown again here with clarity while live
        // playing.
        if (isLivePlaying()) {
            p.setVisibility(clarity);
        }
        if (liveStatusView == null) {
            liveStatusView = (LinearLayout) findViewById(R.id.layout_player_live_status);
        }
        // Status 1 with liveStarted hides the status layout; every other combination shows it.
        if (getLiveStatus() == 1 && liveStarted) {
            p.setVisibility(clarity);
            liveStatusView.setVisibility(View.INVISIBLE);
        } else {
            liveStatusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // Cleared on every state change, so it stays true only while the last state seen was 2.
        playRequested = false;
        switch (state) {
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
        // This local i holds the clicked view's id and hides the field i for the rest of this
        // method.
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

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        // Writes the static field, so every JcLivePlayer sees the new status.
        JcLivePlayer.liveStatus = liveStatus;
    }

    public void toggleLive() {
        if (playRequested) {
            pauseLive();
        } else {
            resumeLive();
        }
    }

    public void stopLiveIfActive() {
        if (liveStarted) {
            stopLive();
        }
    }

    public void startLive() {
        // Alternates on each call: the first calls H and marks the live as started, the second
        // calls stopLive, and the third starts it again.
        if (!liveStarted) {
            H();
            liveStarted = true;
        } else {
            stopLive();
        }
    }

    public boolean stopLive() {
        liveStarted = false;
        return isMediaPlaying();
    }

    public void pauseLive() {
        // Status 0 blocks both pause and resume. Otherwise the flag is set before i is clicked,
        // and a later state change can still overwrite it.
        if (getLiveStatus() == 0) {
            return;
        }

        playRequested = false;
        i.performClick();
    }

    public void resumeLive() {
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
