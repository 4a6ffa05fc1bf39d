/*
 * Lays a title, status row, centre play/pause control, notice panel and cover over a live-stream
 * player, and sets their visibility from the live status and from taps. updateLiveStatus stores
 * the status that applyState and isLiveReady check. Status 0 shows the notice and blocks
 * applyState, while 1, 2 and 3 only change the status text and clear the cover. Once playback has
 * started, taps on the cover toggle the title and status row, and showing them with a timer hides
 * them again after five seconds. Every click goes through one onClick that switches on the view
 * id.
 */
package com.alex.e.view.video;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.net.BaseConsumer;
import com.alex.app.util.StatUtil;
import com.alex.e.view.ty.TyImageView;
import com.alex.e.view.ty.TyTextView;
import com.flyco.roundview.RoundTextView;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class LivePlayerWrapper extends FrameLayout implements View.OnClickListener {

    /**
     * Set by showLive and cleared by status 0; autoHideControls does nothing until it is true.
     */
    private boolean started;
    /**
     * True after hideControls and false after showControls; autoHideControls toggles on it, and
     * the timer callback checks it.
     */
    private boolean controlsHidden;

    private JcLivePlayer livePlayer;
    private TyImageView fullscreenButton;
    private TyImageView playButton;
    private RoundTextView reserveButton;
    private TyTextView statusText;
    private TyTextView clickCountText;
    private TextView titleText;
    private TextView noticeText;

    private LinearLayout noticeLayout;
    private LinearLayout statusLayout;
    private View coverView;
    private View controlsView;
    /**
     * Defaults to false, so the fullscreen button does nothing until setCanFull(true).
     */
    private boolean canFull = false;

    /**
     * Pending auto-hide subscription; it is assigned only in showControls, right after the
     * previous one is cancelled, and hideControls cancels it too.
     */
    private io.reactivex.disposables.Disposable hideTimer;
    /**
     * Set by showLive and togglePlay and cleared by showPanel; isLiveReady requires it, so
     * stopPlayback calls stopLiveIfActive only after the user has started or toggled playback.
     */
    private boolean wasTouched;
    /**
     * Stays 0 until updateLiveStatus runs, so applyState does nothing before the first status
     * arrives.
     */
    private int liveStatus;

    public LivePlayerWrapper(@NonNull Context context) {
        super(context);
        initView();
    }

    public LivePlayerWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivePlayerWrapper(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_live_player_wrapper, this, false);
        livePlayer = (JcLivePlayer) root.findViewById(R.id.live_player);

        titleText = (TextView) root.findViewById(R.id.title_text);
        statusLayout = (LinearLayout) root.findViewById(R.id.status_layout);
        playButton = (TyImageView) root.findViewById(R.id.play_image);
        statusText = (TyTextView) root.findViewById(R.id.status_text);
        clickCountText = (TyTextView) root.findViewById(R.id.click_count_text);
        fullscreenButton = (TyImageView) root.findViewById(R.id.fullscreen_image);

        noticeLayout = (LinearLayout) root.findViewById(R.id.notice_layout);
        noticeText = (TextView) root.findViewById(R.id.notice_text);
        reserveButton = (RoundTextView) root.findViewById(R.id.reserve_button);
        coverView = root.findViewById(R.id.cover_view);
        controlsView = root.findViewById(R.id.center_layout);

        controlsView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        coverView.setOnClickListener(this);
        // Runs before addView, so the title, status row, centre control and notice panel start
        // hidden until a status or a tap shows them.
        hideControls();

        addView(root);
    }

    private int getTransparentBackgroundColor() {
        return ContextCompat.getColor(getContext(), R.color.live_player_bg);
    }

    private void showPauseIcon() {
        controlsView.setVisibility(VISIBLE);
        playButton.setImageResource(R.drawable.ic_live_pause);
    }

    private void hidePauseIcon() {
        controlsView.setVisibility(GONE);
        playButton.setImageResource(R.drawable.ic_live_play);
    }

    /**
     * With shouldBlink the controls are hidden first and shown again afterwards with the
     * five-second timer; without it they are shown with no timer and stay up.
     */
    private void showLive(boolean shouldBlink) {
        wasTouched = true;
        if (shouldBlink) {
            hideControls();
        }
        hidePauseIcon();
        started = true;
        livePlayer.resumeLive();
        if (shouldBlink) {
            showControls(true);
        } else {
            showControls(false);
        }
    }

    /**
     * Clears wasTouched, so a later stopPlayback skips stopLiveIfActive, and shows the notice
     * panel over the tinted cover.
     */
    private void showPanel() {
        wasTouched = false;
        hideControls();
        noticeLayout.setVisibility(VISIBLE);
        coverView.setBackgroundColor(getTransparentBackgroundColor());
    }

    /**
     * The icon is chosen from getPlayRequested as read before toggleLive runs: if it was true, the
     * centre control shows with the pause drawable, otherwise the control is hidden and given the
     * play drawable.
     */
    private void togglePlay() {
        wasTouched = true;
        if (livePlayer.getPlayRequested()) {
            showPauseIcon();
        } else {
            hidePauseIcon();
        }
        livePlayer.toggleLive();
    }

    public void playUrl(String imageUrl, String liveUrl) {
        livePlayer.setUpWithThumb(imageUrl, liveUrl);
    }

    public void applyState(boolean shouldPlay, boolean shouldBlink) {
        // Status 0 is the case updateLiveStatus treats as not yet started; neither playback nor
        // the panel can be applied in it.
        if (liveStatus == 0) return;
        if (shouldPlay) {
            showLive(shouldBlink);
        } else {
            showPanel();
        }
    }

    /**
     * Once started, each call flips the overlay; showing it arms the timer, whose callback calls
     * back here only while the controls are still visible, which hides them.
     */
    public void autoHideControls() {
        if (!started) return;
        if (controlsHidden) {
            showControls(true);
        } else {
            hideControls();
        }
    }

    public void hideControls() {
        // Must come before the visibility changes so the transition animates them.
        TransitionManager.beginDelayedTransition(this);
        statusLayout.setVisibility(GONE);
        titleText.setVisibility(INVISIBLE);
        controlsView.setVisibility(GONE);
        noticeLayout.setVisibility(GONE);
        controlsHidden = true;
        cancelHideTimer();
    }

    public void pausePlayback() {
        showPauseIcon();
        livePlayer.pauseLive();
    }

    public boolean isPlaying() {
        return livePlayer.getPlayRequested();
    }

    public boolean isFullScreen() {
        return livePlayer.stopLive();
    }

    public void releasePlayer() {
        if (livePlayer != null) {
            livePlayer.pausePlaying();
        }
    }

    public void stopPlayback() {
        // stopLiveIfActive runs only when isLiveReady holds, but pauseLive and pausePlaying run on
        // every call.
        if (isLiveReady()) {
            livePlayer.stopLiveIfActive();
        }

        livePlayer.pauseLive();
        livePlayer.pausePlaying();
    }

    protected boolean isLiveReady() {
        return livePlayer != null && liveStatus != 0 && wasTouched;
    }

    public void updateLiveStatus(int status, String time) {
        // The player receives the status before the overlay is updated; any value outside 0 to 3
        // changes only the stored status.
        livePlayer.setLiveStatus(status);
        liveStatus = status;
        switch (status) {
            // The time string is appended to the notice text, started is cleared so cover taps no
            // longer toggle the controls, and the reserve button is hidden. After hideControls
            // only the title and the notice panel are shown again.
            case 0:
                hideControls();
                statusText.setText("尚未开始");
                noticeText.setText("直播还未开始，开始时间: " + time);
                started = false;
                coverView.setBackgroundColor(getTransparentBackgroundColor());
                reserveButton.setVisibility(GONE);
                noticeLayout.setVisibility(VISIBLE);
                showTitle();
                break;
            case 1:
                statusText.setText("正在直播");
                coverView.setBackground(null);
                noticeLayout.setVisibility(GONE);
                break;
            case 3:
                statusText.setText("结束");
                coverView.setBackground(null);
                noticeLayout.setVisibility(GONE);
                break;
            case 2:
                statusText.setText("回播");
                coverView.setBackground(null);
                noticeLayout.setVisibility(GONE);
                break;
        }
    }

    public void setLiveTitle(String title) {
        titleText.setText(title);
    }

    public void setClickNum(int num) {
        clickCountText.setText(String.valueOf(num));
    }

    public void setClickNum(String num) {
        clickCountText.setText(num);
    }

    /**
     * Only the status row and the title appear here; the centre control and the notice panel keep
     * their state. Selecting the title starts its marquee if its layout uses one.
     */
    public void showControls(boolean shouldTimer) {
        TransitionManager.beginDelayedTransition(this);
        statusLayout.setVisibility(VISIBLE);
        titleText.setVisibility(VISIBLE);
        controlsHidden = false;
        titleText.setSelected(true);
        cancelHideTimer();
        if (shouldTimer) {
            // hide the controls again after five seconds
            hideTimer = Observable.timer(5L, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseConsumer<Long>() {
                        @Override
                        public void accept(Long data) throws Exception {
                            super.accept(data);
                            // The callback is delivered on the main thread; this check skips it
                            // when something already hid the controls, since autoHideControls
                            // would otherwise show them again.
                            if (!controlsHidden) {
                                autoHideControls();
                            }
                        }
                    });
        }
    }

    /**
     * Only cancels the timer and starts none, so the controls stay up until something hides them.
     */
    public void resetHideTimer() {
        cancelHideTimer();
    }

    protected void cancelHideTimer() {
        if (hideTimer != null && !hideTimer.isDisposed()) {
            hideTimer.dispose();
        }
    }

    public void showTitle() {
        titleText.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The play button and the centre control both toggle playback. The reserve button clears
        // the cover and starts live with the timer. The fullscreen button works only when canFull
        // is set and then also records a stat event. The cover falls to the default branch and
        // toggles the controls.
        switch (v.getId()) {
            case R.id.play_image:
                togglePlay();
                break;
            case R.id.center_layout:
                togglePlay();
                break;
            case R.id.reserve_button:
                coverView.setBackground(null);
                showLive(true);
                break;
            case R.id.fullscreen_image:
                if (canFull) {
                    livePlayer.startLive();
                    StatUtil.recordEvent(getContext(), "fullscreen_click", "直播全屏点击");
                }
                break;
            default:
                autoHideControls();
                break;
        }
    }

    public void setCanFull(boolean canFull) {
        this.canFull = canFull;
    }
}
