/*
 * Adapts the base player for feed use. Construction writes process-wide static settings, and the
 * overridden hooks hide or restyle parts of the base UI. setUpWithThumb hides the view unless both
 * a thumbnail and an MP4 URL are given. Taps depend on fullscreenEnabled: when it is true they
 * follow the c and b checks in onClick before falling back to the base handler; when it is false
 * only the start button reaches the base handler and every other tap goes to the BackAction.
 */
package com.alex.e.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alex.app.util.ImageUtil;
import com.alex.e.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class JcWeiboPlayer extends JcCommonPlayer {

    /**
     * Defaults to true; setFullscreenEnable(false) turns every tap other than the start button
     * into a back action.
     */
    private boolean fullscreenEnabled = true;
    private BackAction backAction;

    public JcWeiboPlayer(Context context) {
        super(context);
        initPlayer();
    }

    public JcWeiboPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    /**
     * These are static fields, so the values apply to every player in the process.
     * WeiboPlayerInitializer reads PlayerManager.screenType as its screen type.
     */
    private void initPlayer() {
        fm.jiecao.jcvideoplayer_lib.PlayerManager.screenType = 1;
        JCVideoPlayer.L = false;
        q_2 = 0;
        r = 0;
        d = true;
        JCVideoPlayer.J = 4;
    }

    @Override
    public void T() {
        super.T();
        V.startAnimation(createVisibilityAnimation(INVISIBLE));
    }

    @Override
    public void Y(int id, int visibility, int screenVisibility, int tinyVisibility, int tinyLayoutSize, int fullScreenVisibility, int fullScreenSize) {
        // Every argument except screenVisibility and tinyVisibility is ignored; o, p and S are
        // hidden on every call.
        o.setVisibility(View.GONE);
        p.setVisibility(View.GONE);
        this.i.setVisibility(screenVisibility);
        T.setVisibility(tinyVisibility);
        S.setVisibility(View.GONE);
    }

    @Override
    public void b0() {
        int state = this.b;
        // Only state 7 shows the error drawable; resource 0 clears the image for every other value
        // of b.
        if (state == 2) {
            i.setImageResource(0);
        } else if (state == 7) {
            i.setImageResource(R.drawable.ic_video_error);
        } else {
            i.setImageResource(0);
        }
    }

    @Override
    public void setUpWithThumb(String thumbUrl, String mp4Url) {
        if (!TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(mp4Url)) {
            setVisibility(VISIBLE);
            setUp(mp4Url);
            ImageUtil.loadImageNoCache(thumbUrl, V);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (fullscreenEnabled) {
            // The order of checks matters: c == 0 with b == 2 is tested first, then c == 2, and
            // any other combination reaches the base handler.
            if (c == 0 && this.b == 2) {
                H();
            } else if (c == 2) {
                c0();
            } else {
                super.onClick(v);
            }
        } else {
            if (v.getId() == R.id.start) {
                super.onClick(v);
            } else {
                // With no BackAction set, a tap on anything but the start button does nothing.
                if (backAction != null) {
                    backAction.onBack();
                }
            }
        }
    }

    public void setFullscreenEnable(boolean run) {
        fullscreenEnabled = run;
    }

    public void setOnBackAction(BackAction action) {
        backAction = action;
    }

    /**
     * Callback for taps outside the start button while fullscreenEnabled is false.
     */
    public interface BackAction {
        void onBack();
    }
}
