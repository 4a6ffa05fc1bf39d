/*
 * Restyles JCVideoPlayerStandard by hiding several child views, choosing the image of i from b,
 * and fading V in and out. Playback goes through the VideoPlayerManager singleton. setUrl and
 * setUpWithThumb hide the whole view when the URL is empty, and otherwise pass the URL to A with
 * one empty extra argument. The subclasses in this package override Y, b0 and M and reuse
 * createVisibilityAnimation.
 */
package com.alex.e.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alex.app.util.ImageUtil;
import com.alex.e.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.MediaManager;

public class JcCommonPlayer extends JCVideoPlayerStandard {

    public JcCommonPlayer(Context context) {
        super(context);
        init();
    }

    public JcCommonPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // These are static fields of JCVideoPlayer, so setting them changes every player; a
        // subclass that resets L must do it after this runs.
        JCVideoPlayer.M = true;
        JCVideoPlayer.L = true;
    }

    @Override
    public void Y(int state, int clarity, int time, int duration, int thumb, int netProgress, int position) {
        // state, clarity, netProgress and position are ignored; o, p and S are hidden, while i and
        // T take time and duration as passed.
        o.setVisibility(View.GONE);
        p.setVisibility(View.GONE);
        i.setVisibility(time);
        T.setVisibility(duration);
        // Animates only when the visibility changes, so repeated calls with the same thumb value
        // do not restart the fade.
        if (V.getVisibility() != thumb) {
            V.startAnimation(createVisibilityAnimation(thumb));
        }
        S.setVisibility(View.GONE);
    }

    @Override
    public void Z() {
        I();
    }

    @Override
    public void b0() {
        if (b == 2) {
            i.setImageResource(R.drawable.ic_video_pause);
        } else if (b == 7) {
            i.setImageResource(R.drawable.ic_video_error);
        } else {
            i.setImageResource(R.drawable.ic_video_play);
        }
    }

    public Animation createVisibilityAnimation(final int finalVisibility) {
        float startFloat = 0;
        float endFloat = 1;
        // VISIBLE fades in from 0 to 1 over 200 ms; INVISIBLE and GONE alike fade out from 1 to 0.
        if (finalVisibility != View.VISIBLE) {
            startFloat = 1;
            endFloat = 0;
        }
        Animation animation = new AlphaAnimation(startFloat, endFloat);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The target visibility is applied only when the fade ends, so V keeps its old
                // visibility while the fade runs.
                V.setVisibility(finalVisibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    public boolean isMediaPlaying() {
        if (getMediaManagerInstance() != null) {
            return getMediaManagerInstance().isPlaying();
        }
        return false;
    }

    public void clickStartButton() {
        i.performClick();
    }

    public void pausePlaying() {
        getMediaManagerInstance().pause();
    }

    public void resumePlaying() {
        getMediaManagerInstance().resume();
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public MediaManager getMediaManagerInstance() {
        return VideoPlayerManager.getInstance();
    }

    public void setUp(String url) {
        setUpWithArgs(url, "");
    }

    public void setUrl(String url) {
        // TextUtils.isEmpty treats null as empty, so a null URL also hides the player.
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setUp(url);
        }
    }

    public void setThumb(String url) {
        ImageUtil.loadImage(url, V);
    }

    public void setUpWithThumb(String thumb, String url) {
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setUp(url);
            ImageUtil.loadImage(thumb, V);

        }
    }


    public void setUpWithArgs(String url, Object... objects) {
        A(
                url,
                0,
                objects
        );
    }

    @Override
    public void j(Context context) {
        // Runs after the superclass setup so that these visibility and image settings override
        // whatever it set.
        super.j(context);
        o.setVisibility(GONE);
        p.setVisibility(GONE);
        S.setVisibility(GONE);
        i.setImageResource(R.drawable.ic_video_play);
        W.setVisibility(View.GONE);
    }
}
