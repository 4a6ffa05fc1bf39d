/*
 * Plays one video URL as a looping preview on a TextureView that is as wide as the screen and 3:4
 * as tall. newInstance writes the URL into the arguments, and initViews reads it back and creates
 * the MediaPlayer. When the texture's surface becomes available, startPlayback sets up the player
 * and starts it. onStop pauses playback and records that in pausedOnStop, onStart resumes only in
 * that case, and onDestroyView stops and releases the player. An empty URL and the close button
 * both send the host activity the "finish" action.
 */
package com.alex.e.fragment.weibo;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.DensityUtil;

/**
 * 视频预览
 */
public class VideoPreviewFragment extends BaseCompatFragment {
    @BindView(R.id.surface_view) TextureView mSurfaceView;

    /**
     * Stays null when initViews finds no URL, so every lifecycle method checks it before use.
     */
    private MediaPlayer player;
    private String videoUrl;
    /**
     * Set only by onStop after it paused a playing video, so onStart never starts a video that was
     * not already running.
     */
    private boolean pausedOnStop;

    public static VideoPreviewFragment newInstance(String videoUrl) {
        VideoPreviewFragment fragment = new VideoPreviewFragment();
        Bundle args = new Bundle();
        // Stored under key "0", the same key initViews reads the URL from.
        args.putString("0", videoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from the texture listener once a Surface exists. reset() returns the player to its
     * idle state so it can be configured again. prepare() is synchronous, so start() runs only
     * after the source is ready.
     */
    private void startPlayback(Surface surface) {
        try {
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(videoUrl);
            player.setSurface(surface);
            player.setLooping(true);
            player.prepare();

            player.seekTo(0);
            player.start();
        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a32_fragment_video_preview;
    }

    @Override
    protected void initViews() {
        videoUrl = getArguments().getString("0");
        // With no URL the method returns before creating the player, which is why player can be
        // null later.
        if (TextUtils.isEmpty(videoUrl)) {
            ((BaseFragmentCallback) getHostActivity()).handleAction("finish");
            return;
        }
        player = new MediaPlayer();

        // The height is three quarters of the width, so a 1080 px wide screen gives a 1080×810
        // view, centred in its parent.
        RelativeLayout.LayoutParams mLayoutParams =
            new RelativeLayout.LayoutParams(DensityUtil.getScreenWidth(), DensityUtil.getScreenWidth() * 3 / 4);
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(mLayoutParams);
        mSurfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Playback waits for this callback because the player needs a Surface to draw
                // into.
                startPlayback(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_close)
    public void onClick() {
        ((BaseFragmentCallback) getHostActivity()).handleAction("finish");
    }

    @Override
    public void onDestroyView() {
        // stop() is called only while playing; the player is then released here.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        pausedOnStop = false;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the flag before resuming, so one pause leads to one resume.
        if (player != null && pausedOnStop) {
            pausedOnStop = false;
            player.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses when the fragment leaves the screen; onStart resumes it.
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedOnStop = true;
        }
    }
}
