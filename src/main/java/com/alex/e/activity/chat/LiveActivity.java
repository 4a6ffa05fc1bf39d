/*
 * Hosts one live broadcast: it loads the live's details by id, then either plays the video stream
 * or shows a cover image, and passes the same info to the embedded comment fragment. While
 * binding.isPlaying is true, a 5-second polling loop refreshes the join count and comments and may
 * reload the info, each throttled by intervals the server sends with the live info. Player events
 * arrive through onEvent and network changes through a receiver or callback. Both are funnelled
 * into mHandler, which keeps the playing and buffering flags that the reload check reads.
 * onDestroy ends polling, releases the player and unregisters the network listener.
 */
package com.alex.e.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alex.e.R;
import com.alex.e.bean.live.LiveInfo;
import com.alex.e.bean.live.LiveNum;
import com.alex.e.bean.misc.Result;
import com.alex.databinding.LivePlayerBinding;
import com.alex.e.fragment.live.LiveCommentMainFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.core.ui.base.BaseActivityV3;
import com.alex.app.util.AppHelper;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LiveStatusUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.NetworkUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LiveActivity extends BaseActivityV3<LivePlayerBinding> implements View.OnClickListener {

    private LiveCommentMainFragment commentFragment;
    private String copyPasswordToken;
    /**
     * Set by applyLiveInfo to 1 when video_url is non-empty, otherwise 2. The pause, resume,
     * network and release calls on the player act only when it is 1.
     */
    private int playType; //1：有视频地址，2：无视频地址

    /**
     * Epoch seconds of the last join-count request, comment refresh and reload from checkAdShow.
     * They start at 0, so the first check of each always passes.
     */
    int lastNumTime;
    int lastCommentTime;
    int lastAdTime;
    /**
     * playing is driven by player events through mHandler: set on play, cleared on error or on
     * buffering that lasts 5 s. It is separate from binding.isPlaying, which only keeps the
     * polling loop alive.
     */
    public boolean playing;
    public boolean buffering;

    private void registerNetworkReceiver() {
        // Below API 24 connectivity changes arrive as a broadcast that calls onNetworkChange
        // directly. From API 24 a NetworkCallback is registered instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            binding.setReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetworkChange();
                }
            });
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            AppHelper.registerReceiver(this, binding.getReceiver(), intentFilter);
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            binding.setNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // onAvailable is delivered off the main thread, so it posts message 1 and
                    // mHandler calls onNetworkChange.
                    mHandler.sendEmptyMessage(1);
                }
            });
            // The receiver or callback is kept on the binding so that onDestroy can unregister
            // whichever one was set.
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), binding.getNetworkCallback());
        }
    }

    /**
     * Pauses the player whenever the current network is not Wi-Fi. Nothing here resumes it;
     * resumePlayer runs on the next reload instead.
     */
    private void onNetworkChange() {
        if (!NetworkUtil.isWifi()) {
            pausePlayer();
        }
    }

    /**
     * Fetches the live's details. isCheck is "0" on the first load from onCreate and "1" on every
     * reload. showAd is passed through unchanged to applyLiveInfo.
     */
    private void loadLiveInfo(String id, final boolean showAd, String isCheck) {
        HashMap<String, String> requestParams = RequestParams.buildParams(new String[]{
                "c", "zhibo"
                , "a", "info"
                , "id", id
                , "isCheck", isCheck
        });
        // The token comes from intent extra "1" and is sent only when it is non-empty.
        if (!TextUtils.isEmpty(copyPasswordToken)) {
            requestParams.put("copy_password_token", copyPasswordToken);
        }
        ApiClient.requestWithMap(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                // Every response goes to handleResult, but only a display_success action is parsed
                // and applied.
                ResultHandler.handleResult(getContext(), result);
                if (TextUtils.equals(result.action, "display_success")) {
                    LiveInfo liveInfo = JsonUtil.parseObject(result.value, LiveInfo.class);
                    applyLiveInfo(liveInfo, showAd, false);
                }
            }
        }, requestParams);
    }

    private void applyLiveInfo(LiveInfo liveInfo, boolean adShow, boolean offline) {
        // view_type 2 hands the live over to LiveVerActivity and closes this screen before any
        // view is changed.
        if (liveInfo.view_type == 2) {
            commentFragment.refreshLive();
            startActivity(LiveVerActivity.newIntent(getContext(), binding.getPlayUrl()));
            getActivity().finish();
            return;
        }
        binding.controlBar.setVisibility(View.GONE);
        binding.setLiveInfo(liveInfo);
        // These setters store the server's timing values on the binding. getState is the
        // join-count interval and getRetryCount the comment interval. getDelay is the reload
        // interval, and getDuration and getErrorCode are the start and end of the window in which
        // checkAdShow may reload.
        binding.setState(liveInfo.online_num_interval_time);
        binding.setRetryCount(liveInfo.ranklist_interval_time);
        binding.setDelay(liveInfo.video_reconnect_interval_time);
        binding.setDuration(liveInfo.video_reconnect_start_time);
        binding.setErrorCode(liveInfo.video_reconnect_end_time);
        binding.setPlaying(true);

        // Example: an empty video_url gives playType 2. Cover mode is then shown only if
        // video_image_url is non-empty; otherwise neither branch changes the views.
        playType = !TextUtils.isEmpty(liveInfo.video_url) ? 1 : 2;
        binding.titleBar.titleText.setText(LiveStatusUtil.getStatusText(liveInfo.play_status));

        if (playType == 1) {
            binding.player.setVisibility(View.VISIBLE);
            binding.container.setVisibility(View.GONE);
            binding.player.updateLiveStatus(liveInfo.play_status, liveInfo.play_start_time);
            binding.player.setLiveTitle(liveInfo.title);
            binding.player.playUrl(liveInfo.video_image_url, liveInfo.video_url);
            binding.player.setClickNum(liveInfo.join_num);
            // play_status 0 clears playing, so checkAdShow is not blocked by the flag.
            if (liveInfo.play_status == 0) {
                playing = false;
            }
            // Applies the current Wi-Fi state to the player. offline is false on every call in
            // this class.
            updatePlayerNetwork(offline);
        } else if (playType == 2 && !TextUtils.isEmpty(liveInfo.video_image_url)) {
            binding.player.setVisibility(View.GONE);
            binding.container.setVisibility(View.VISIBLE);
            binding.timeText.setText(liveInfo.title);
            binding.titleText.setText(String.valueOf(liveInfo.join_num));
            ImageUtil.loadImage(liveInfo.video_image_url, binding.coverImage);
        }

        // The fragment gets the info in both modes, including when neither display branch ran.
        commentFragment.setLiveInfo(liveInfo, binding.getPlayUrl(), adShow);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    private void pausePlayer() {
        if (binding.player != null && playType == 1) {
            binding.player.pausePlayback();
        }
    }

    private void resumePlayer() {
        if (binding.player != null && playType == 1) {
            // Passes true for the network argument regardless of Wi-Fi, unlike
            // updatePlayerNetwork, so a reload always restarts playback.
            binding.player.applyState(true, false);
        }
    }

    private void updatePlayerNetwork(boolean offline) {
        if (binding.player != null && playType == 1) {
            binding.player.applyState(NetworkUtil.isWifi(), offline);
        }
    }

    public void updateLiveNum(LiveNum liveNum) {
        if (binding.player != null) {
            binding.player.setClickNum(liveNum.join_num);
        }
    }

    /**
     * Throttled by getState seconds. Example: with an interval of 10 and lastNumTime 100, a call
     * at 105 returns early and a call at 110 sends the request.
     */
    public void refreshJoinNum() {
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        if (nowTime - lastNumTime < binding.getState()) {
            return;
        }
        lastNumTime = nowTime;
        ApiClient.getApiService().queryResult("zhibo", "num",
                RequestParams.buildParams("id", binding.getPlayUrl())).compose(RxSchedulers.ioMainObservableTransformer())
                .compose(createHelper())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // The response can arrive after the screen has closed, so views are
                        // touched only while the activity is still alive.
                        if (getActivity() != null && !isFinishing()) {
                            ResultHandler.handleResult(getContext(), result);
                            if (TextUtils.equals(result.action, "display_success")) {
                                String joinNum = JsonUtil.getStringField(result.value, "join_num");
                                // Video mode shows the count on the player; cover mode writes it
                                // into titleText.
                                if (playType == 1) {
                                    if (binding.player != null) {
                                        binding.player.setClickNum(joinNum);
                                    }
                                } else if (playType == 2) {
                                    binding.titleText.setText(joinNum);
                                }
                            }
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                    }
                });
    }

    public void checkAdShow() {
        if (getActivity() == null || isFinishing()) {
            return;
        }
        // The reload is skipped only while both the event flag and the player report running
        // video.
        if (playing && binding.player.isPlaying()) {
            return;
        }
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        // Times are epoch seconds. Example: with a window of 1000 to 2000, a delay of 30 and
        // lastAdTime 1460, a call at 1500 reloads because 40 ≥ 30. A call at 1480 does nothing.
        if (nowTime > binding.getDuration() && nowTime < binding.getErrorCode() && nowTime - lastAdTime >= binding.getDelay()) {
            lastAdTime = nowTime;
            loadLiveInfoNoAd();
        }
    }

    public void refreshComments() {
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        // Throttled by getRetryCount seconds in the same way as refreshJoinNum.
        if (nowTime - lastCommentTime < binding.getRetryCount()) {
            return;
        }
        lastCommentTime = nowTime;
        if (commentFragment != null) {
            commentFragment.refreshShang();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Serializes network and player events. Message 1 is a network change, 2 play started, 3
     * error, 4 the delayed buffering check and 5 buffering ended.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//network change
                onNetworkChange();
            } else if (msg.what == 2) {//play
                playing = true;
                buffering = false;
                binding.player.showControls(true);
                binding.player.setCanFull(true);
            } else if (msg.what == 3) {//error
                playing = false;
            } else if (msg.what == 4) {//buffer long
                // Message 4 is posted 5 s after buffering starts. If no play or buffer-end message
                // has cleared buffering by then, playback is treated as stalled.
                if (buffering) {
                    playing = false;
                }
            } else if (msg.what == 5) {//buffer end
                buffering = false;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Both reload paths resume the player first and then fetch with isCheck "1". They differ only
     * in the showAd flag.
     */
    public void loadLiveInfoWithAd() {
        resumePlayer();
        if (!TextUtils.isEmpty(binding.getPlayUrl())) {
            loadLiveInfo(binding.getPlayUrl(), true, "1");
        }
    }

    public void loadLiveInfoNoAd() {
        resumePlayer();
        if (!TextUtils.isEmpty(binding.getPlayUrl())) {
            loadLiveInfo(binding.getPlayUrl(), false, "1");
        }
    }

    private void startPolling() {
        if (getActivity() == null || isFinishing()) {
            return;
        }
        // Each tick runs the three throttled refreshes and reschedules itself only while
        // binding.isPlaying is true. onDestroy clears that flag, which ends the loop at its next
        // tick.
        Observable.timer(5, TimeUnit.SECONDS).compose(RxSchedulers.ioMainObservableTransformer()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (getActivity() != null && !isFinishing()) {
                    if (binding.isPlaying()) {
                        refreshJoinNum();
                        refreshComments();
                        checkAdShow();
                        startPolling();
                    }
                }
            }
        });
    }

    public static Intent createIntent(Context context, String id) {
        Intent intent = new Intent(context, LiveActivity.class);
        LogUtil.logDebug("id" + id);
        // The live id travels as extra "0", and onCreate reads it back as the binding's play URL.
        intent.putExtra("0", id);
        return intent;
    }

    public static Intent createIntentWithPassword(Context context, String id, String password) {
        Intent intent = new Intent(context, LiveActivity.class);
        LogUtil.logDebug("id" + id);
        intent.putExtra("0", id);
        // The password goes into extra "1", which onCreate stores as copyPasswordToken for every
        // info request.
        intent.putExtra("1", password);
        return intent;
    }

    public void share() {//分享
        if (binding.getLiveInfo() != null) {
            ShareUtil.shareWithoutLoginKey(this,
                    binding.getLiveInfo().share_url,
                    binding.getLiveInfo().share_image_url,
                    binding.getLiveInfo().share_title,
                    binding.getLiveInfo().share_descr,
                    binding.getPlayUrl());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish of this activity, whichever path triggered it.
        redirectToMainIfLoggedIn();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the comment fragment reports it should show its title, or while
        // the video player is full screen.
        if (commentFragment != null && commentFragment.shouldShowTitle()) {
            return;
        }
        if (binding.player.isFullScreen() && playType == 1) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left) {
            finish();
        } else if (id == R.id.right) {
            share();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableSwipeBack();
        super.onCreate(savedInstanceState);

        binding.titleBar.titleText.setText("直播");
        binding.titleBar.rightIcon.setImageResource(R.drawable.ic_title_official_account);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.container.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth();
        // Sizes the cover container to 16:9 using integer math. Example: a screen width of 1080
        // gives a height of 607.
        layoutParams.height = DensityUtil.getScreenWidth() * 9 / 16;
        binding.container.setLayoutParams(layoutParams);

        binding.titleBar.leftIcon.setOnClickListener(this);
        binding.titleBar.rightIcon.setOnClickListener(this);

        registerNetworkReceiver();

        // The fragment must be looked up before loadLiveInfo, because applyLiveInfo calls it
        // without a null check.
        commentFragment = (LiveCommentMainFragment) getSupportManager().findFragmentById(R.id.comment_fragment);

        binding.setPlayUrl(getIntent().getStringExtra("0"));
        copyPasswordToken = getIntent().getStringExtra("1");

        // Without an id nothing is loaded and polling never starts.
        if (TextUtils.isEmpty(binding.getPlayUrl())) {
            ToastUtil.show("暂无直播");
            return;
        }

        loadLiveInfo(binding.getPlayUrl(), false, "0");
        // The flag must be true before startPolling; otherwise the first tick would end the loop.
        binding.setPlaying(true);
        startPolling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.setPlaying(false);
        // The player is stopped and released only in video mode.
        if (binding.player != null && playType == 1) {
            binding.player.stopPlayback();
            binding.player.releasePlayer();
        }
        if (binding.getReceiver() != null) {
            AppHelper.unregisterReceiver(this, binding.getReceiver());
        }
        if (binding.getNetworkCallback() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Unregistering is guarded by the same API check that chose the callback at
            // registration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.unregisterNetworkCallback(binding.getNetworkCallback());
            }
        }
        clearSceneTransitions(this);
    }

    @Subscribe
    @Override
    public void onEvent(Result result) {
        // Player events are matched by tag and forwarded to mHandler. Buffering start sets the
        // flag immediately, so a play or buffer-end message arriving within 5 s clears it before
        // the delayed check.
        if (TextUtils.equals(result.tag, "live_play")) {
            mHandler.sendEmptyMessage(2);
        } else if (TextUtils.equals(result.tag, "live_error")) {
            mHandler.sendEmptyMessage(3);
        } else if (TextUtils.equals(result.tag, "LiveBufferingStart")) {
            buffering = true;
            mHandler.sendEmptyMessageDelayed(4, 5000);
        } else if (TextUtils.equals(result.tag, "LiveBufferingEnd")) {
            mHandler.sendEmptyMessage(5);
        }
    }
}
