/*
 * Hosts a vertical live player sized to the largest 9:16 box by screen width or height, and
 * forwards play setup, status and pause calls to it. updateLiveStatus stores the status that
 * applyState checks. With status 0 applyState returns at once; otherwise it goes through
 * applyLiveState, which always resumes the player.
 */
package com.alex.e.view.video;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alex.e.R;
import com.alex.app.util.DensityUtil;

public class LiveVerPlayerWrapper extends FrameLayout implements View.OnClickListener {

    /**
     * Starts at 0, so applyState does nothing until updateLiveStatus stores another value.
     */
    private int liveStatus;
    private JcLiveVerPlayer livePlayer;

    public LiveVerPlayerWrapper(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveVerPlayerWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveVerPlayerWrapper(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_live_ver_player_wrapper, this, false);
        livePlayer = (JcLiveVerPlayer) root.findViewById(R.id.live_player);
        int width = DensityUtil.getScreenWidth();
        int height = DensityUtil.getScreenHeight(this.getContext());
        // The size is written into the params object the player already holds, before root is
        // added to this layout.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) livePlayer.getLayoutParams();
        // keep the player at 9:16, filling the limiting screen dimension
        float screenRatio = width / (float)height;
        // 0.5625 is 9/16. Example: a 1080x1920 screen has a ratio of exactly 0.5625, takes the
        // else branch and gets height 1920 and width 9*1920/16 = 1080. A 1080x1800 screen (ratio
        // 0.6) gets width 1080 and height 1920, taller than the screen.
        if (screenRatio > 0.5625F) {
            layoutParams.width = width;
            layoutParams.height = 16 * width /9;
        } else {
            layoutParams.height = height;
            layoutParams.width = 9 * height /16;
        }
        onReset();
        addView(root);
    }

    private int getTransparentBackgroundColor() {
        return ContextCompat.getColor(getContext(), R.color.live_player_bg);
    }

    private void showControls() {
    }

    private void hideControls() {
    }

    /**
     * The player is resumed on both paths; shouldPlay only adds onReset before it and
     * setPlayState(true) instead of false after it.
     */
    private void applyLiveState(boolean shouldPlay) {
        if (shouldPlay) {
            onReset();
        }
        hideControls();
        livePlayer.resumeLive();
        if (shouldPlay) {
            setPlayState(true);
        } else {
            setPlayState(false);
        }
    }

    public void playUrl(String imageUrl, String liveUrl) {
        livePlayer.setUpWithThumb(imageUrl, liveUrl);
    }

    public boolean isPlaying() {
        return livePlayer.getPlayRequested();
    }

    public void releasePlayer() {
        if (livePlayer != null) {
            livePlayer.pausePlaying();
        }
    }

    public void pauseLive() {
        showControls();
        livePlayer.pauseLive();
    }


    public void updateLiveStatus(int status, String time) {
        livePlayer.setLiveStatus(status);
        liveStatus = status;
    }

    @Override
    public void onClick(View v) {

    }

    public void onReset() {

    }

    public void setPlayState(boolean show) {

    }

    public void setCanFull(boolean canFull) {

    }

    public void applyState(boolean shouldPlay, boolean shouldBlink) {
        if (liveStatus == 0) return;
        applyLiveState(shouldBlink);
    }

}
