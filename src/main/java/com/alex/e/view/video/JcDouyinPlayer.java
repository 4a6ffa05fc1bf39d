/*
 * Player for one short video at a time that reports a single play outcome per video through
 * ApiClient. setVideoSource stores the id, clears the sent flag and loads the cover without cache.
 * T fades the cover out and logs status 1; M shows a toast and logs status 0. Whichever of the two
 * runs first is the only one sent. Clicks act differently depending on fullscreenEnabled, and
 * touches are not handled here.
 */
package com.alex.e.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alex.e.R;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class JcDouyinPlayer extends JcCommonPlayer {

    private BackActionListener backListener;
    private boolean fullscreenEnabled = true;
    private String videoId;
    private boolean playLogSent = false;

    public JcDouyinPlayer(Context context) {
        super(context);
        init();
    }

    public JcDouyinPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Runs after JcCommonPlayer's constructor has set L to true, and turns it off again;
        // screenType, L and J are static, so each new player overwrites them for all players.
        fm.jiecao.jcvideoplayer_lib.PlayerManager.screenType = 1;
        JCVideoPlayer.L = false;
        q_2 = 0;
        r = 0;
        d = true;
        JCVideoPlayer.J = 4;
    }

    @Override
    public void Y(int state, int clarity, int time, int duration, int thumb, int netProgress, int position) {
        o.setVisibility(GONE);
        p.setVisibility(GONE);
        i.setVisibility(time);
        T.setVisibility(duration);
        S.setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (fullscreenEnabled) {
            // With c at 0 and b at 2 the click calls H; with c at 2 the click is consumed without
            // reaching super.
            if (c == 0 && b == 2) {
                H();
            } else if (c == 2) {
                isMediaPlaying();
            } else {
                super.onClick(v);
            }
        } else {
            if (v.getId() == R.id.start) {
                // Without fullscreen, a click on start while b is 2 is ignored; when b is 0, 7 or
                // 6 the media manager is resumed before super handles the click.
                if (b == 2) {
                    return;
                }
                if (b == 0 || b == 7 || b == 6) {
                    resumePlaying();
                }
                super.onClick(v);
            } else if (backListener != null) {
                backListener.onBack();
            }
        }
    }

    @Override
    public void b0() {
        if (b == 2) {
            // Only b equal to 7 shows an image, the error drawable; every other value clears it.
            i.setImageResource(0);
        } else if (b == 7) {
            i.setImageResource(R.drawable.ic_video_error);
        } else {
            i.setImageResource(0);
        }
    }

    @Override
    public void T() {
        super.T();
        V.startAnimation(createVisibilityAnimation(View.INVISIBLE));
        logPlayStatus(1);
    }

    @Override
    public void M() {
        super.M();
        ToastUtil.show("视频走丢了，不能播放，去看下一个吧！");
        logPlayStatus(0);
    }

    public void setVideoSource(String url, String videoSource, String videoId) {
        // Reset before the empty check, so even a hidden player starts with a fresh log.
        this.playLogSent = false;
        this.videoId = videoId;
        // url is the cover image and videoSource is what gets played; if either is empty the
        // player is hidden.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(videoSource)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setUp(videoSource);
            ImageUtil.loadImageNoCache(url, V);
        }
    }

    public void setFullscreenEnable(boolean enable) {
        this.fullscreenEnabled = enable;
    }


    public void setOnBackAction(BackActionListener listener) {
        this.backListener = listener;
    }


    public void logPlayStatus(int status) {
        // playLogSent is set when the subscription starts, not when a result arrives, so a failed
        // request still blocks later reports for this video.
        if (this.playLogSent) return;
        ApiClient.api().queryResult("weibo", "videoPlayLogAdd",
                RequestParams.build("mid", this.videoId, "video_url", this.f, "play_status", String.valueOf(status)))
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {}
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        playLogSent = true;
                    }
                });
    }

    public interface BackActionListener {
        void onBack();
    }

}
