/*
 * Plays one live stream in a portrait layout, with a comment fragment next to the player. onCreate
 * reads the id extra, registers a connectivity listener and fetches the stream info. applyLiveInfo
 * copies the server's intervals and reconnect window onto the binding and starts the player. A
 * self-rescheduling 5-second timer then refreshes the viewer count and the comment fragment, and
 * refetches the info when playback has stalled inside the reconnect window. Player events arrive
 * through onEvent and pass through messageHandler2, which maintains isPlaying and isBuffering; any
 * connectivity change while not on Wi-Fi pauses playback, and onDestroy releases the player and
 * unregisters the listener.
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

import com.alex.e.R;
import com.alex.e.bean.live.LiveInfo;
import com.alex.e.bean.misc.Result;
import com.alex.databinding.LiveVerPlayerBinding;
import com.alex.e.fragment.live.LiveVerCommentMainFragment;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultHandler;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.NoopSubscriber;
import com.alex.core.ui.base.BaseActivityV3;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.NetworkUtil;
import com.alex.app.util.AppHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 此Activity包含 播放器 评论
 */
public class LiveVerActivity extends BaseActivityV3<LiveVerPlayerBinding> {
    /**
     * Looked up by R.id.lmc_comment in onCreate. applyLiveInfo requires it to be present, while
     * the periodic refresh methods skip it when it is null.
     */
    private LiveVerCommentMainFragment commentFragment;
    /**
     * Optional extra "1". When it is non-empty, it is sent as copy_password_token with every info
     * request; newIntent does not set it.
     */
    private String copyPasswordToken;
    /**
     * Epoch seconds of the last run of refreshJoinNum, refreshComments and checkAutoReload
     * respectively. Because they start at 0, the first eligible tick runs each of them at once.
     */
    int lastJoinNumTime;
    int lastCommentTime;
    int lastRankTime;


    /**
     * Set true by a live_play event. Set false by live_error, by a buffering stall longer than 5
     * seconds, or by fetched info with play_status 0. checkAutoReload returns early only while
     * this and the player both report playing.
     */
    public boolean isPlaying;

    /**
     * True from a LiveBufferingStart event until message 5 (LiveBufferingEnd) or message 2
     * (live_play) clears it.
     */
    public boolean isBuffering;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_ver;
    }

    /**
     * Below API 24 it listens for the CONNECTIVITY_CHANGE broadcast; from API 24 it registers a
     * NetworkCallback instead. Whichever one is used is kept on the binding so onDestroy can
     * unregister that same object.
     */
    private void registerNetworkListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            binding.setReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetworkChanged();
                }
            });
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            AppHelper.registerReceiver(this,binding.getReceiver(), intentFilter);
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            binding.setNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // onAvailable is called on a connectivity thread, not the main thread, so it
                    // posts message 1 and the handler runs onNetworkChanged on its own thread.
                    messageHandler2.sendEmptyMessage(1);
                }
            });
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(),binding.getNetworkCallback());
        }
    }
    /**
     * Created during construction, so it runs on the main thread. Codes: 1 network change, 2
     * playing, 3 error, 4 buffering timeout check, 5 buffering ended. Example: LiveBufferingStart
     * at t=0 posts code 4 for t=5s. If LiveBufferingEnd posts 5 at t=2s, isBuffering is already
     * false when 4 arrives and isPlaying is kept; otherwise isPlaying becomes false.
     */
    Handler messageHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onNetworkChanged();
            } else if (msg.what == 2) {
                isPlaying = true;
                isBuffering = false;
            } else if (msg.what == 3) {
                isPlaying = false;
            } else if (msg.what == 4) {
                if (isBuffering) {
                    isPlaying = false;
                }
            } else if (msg.what == 5) {
                isBuffering = false;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Called on every connectivity change, not only on Wi-Fi loss: whenever the current network is
     * not Wi-Fi, the stream is paused.
     */
    private void onNetworkChanged() {
        if (!NetworkUtil.isWifi()) {
            pausePlayback();
        }
    }

    /**
     * Fetches stream info with c=zhibo, a=info. ResultHandler sees every result first, and only
     * action display_success is parsed and applied. isCheck is "0" for the first load from
     * onCreate and "1" for reloads; applyLiveInfo treats "0" as the first layout.
     */
    private void loadLiveInfo(String id, final boolean playImmediately, final String isCheck) {
        HashMap<String, String> params = RequestParams.buildParams("c", "zhibo", "a", "info", "id", id, "isCheck", isCheck);
        if (!TextUtils.isEmpty(copyPasswordToken)) {
            params.put("copy_password_token", copyPasswordToken);
        }

        ApiClient.requestWithMap(this, new ResultConsumer<Result>() {

            @Override
            public void next(Result result) throws Exception {

                ResultHandler.handleResult(LiveVerActivity.this.getContext(), result);
                if (TextUtils.equals(result.action, "display_success")) {

                    LiveInfo liveInfo = JsonUtil.parseObject(result.value, LiveInfo.class);
                    applyLiveInfo(liveInfo, playImmediately, "0".equals(isCheck));
                }
            }
        }, params);
    }

    /**
     * Re-arms itself: each 5-second timer tick schedules the next one, so the loop stops as soon
     * as the activity finishes or is destroyed; ticks do no work while binding.isPlaying() is false.
     */
    private void startPeriodicRefresh() {
        if (getActivity() == null || isFinishing()) {
            return;
        }
        // Only one timer is pending at a time: onCreate starts the chain and each tick schedules
        // the next one.
        Observable.timer(5, TimeUnit.SECONDS).compose(RxSchedulers.ioToMain()).compose(createHelper()).subscribe(new io.reactivex.functions.Consumer<Long>() {
            @Override
            public void accept(Long o) throws Exception {
                if (LiveVerActivity.this.getActivity() == null || isFinishing()) {
                    return;
                }
                if (binding.isPlaying()) {
                    refreshJoinNum();
                    refreshComments();
                    checkAutoReload();
                }
                startPeriodicRefresh();
            }
        });

    }


    /**
     * Queries the viewer count at most once per binding.getState() seconds
     * (online_num_interval_time). Example: with interval 30 and the last run at 1000, a tick at
     * 1020 skips (20 < 30) and a tick at 1030 sends the request. The timestamp is stored before
     * the response arrives, so a failed request still waits a full interval.
     */
    public void refreshJoinNum() {
        int now = (int) (System.currentTimeMillis() / 1000);
        if (now - lastJoinNumTime >= binding.getState()) {
            lastJoinNumTime = now;
            ApiClient.getApiService()
                    .queryResult("zhibo",
                            "num",
                            RequestParams.buildParams("id",
                                    binding.getPlayUrl())).compose(RxSchedulers.ioToMain())
                    .compose(bindToLifecycle()).doOnNext(new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    if (LiveVerActivity.this.getActivity() == null || LiveVerActivity.this.isFinishing()) {
                        return;
                    }
                    ResultHandler.handleResult(LiveVerActivity.this.getContext(), result);
                    if (TextUtils.equals(result.action, "display_success")) {
                        // The server's join_num is handed to the fragment through setCommentCount.
                        int joinNum = JsonUtil.getIntField(result.value, "join_num");
                        if (commentFragment != null) {
                            commentFragment.setCommentCount(joinNum);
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
    }

    /**
     * Refetches the stream info when playback has stalled inside the reconnect window. Otherwise
     * it needs video_reconnect_start_time < now < video_reconnect_end_time (both strict) and at
     * least video_reconnect_interval_time seconds since the last reload. Example: window
     * 1000..2000, interval 60, last reload at 1470: now=1500 waits, now=1530 reloads.
     */
    public void checkAutoReload() {
        if (getActivity() == null || isFinishing()) {
            return;
        }
        if (isPlaying && binding.player.isPlaying()) {
            return;
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        if (now > binding.getDuration() && now < binding.getErrorCode() && now - lastRankTime >= binding
                .getDelay()) {
            lastRankTime = now;
            reloadLiveInfo();
        }
    }

    /**
     * Asks the comment fragment to refresh at most once per ranklist_interval_time seconds
     * (binding.getRetryCount()). The timestamp advances even when the fragment is null.
     */
    public void refreshComments() {
        int now = (int) (System.currentTimeMillis() / 1000);
        if (now - lastCommentTime >= binding.getRetryCount()) {
            lastCommentTime = now;
            if (commentFragment != null) {
                commentFragment.refreshShangFragment();
            }
        }
    }

    /**
     * The id goes under extra "0". onCreate stores it as the binding's play URL and sends it as
     * the id of every request.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, LiveVerActivity.class);
        LogUtil.logDebug("id" + id);
        intent.putExtra("0", id);
        return intent;
    }

    /**
     * Copies the server's timing values onto the binding, where the refresh methods read them,
     * then sets binding playing to true so timer ticks start doing work. isFirstLayout is true
     * only for the initial isCheck "0" load and is passed to the player's network state.
     */
    private void applyLiveInfo(LiveInfo liveInfo, boolean playImmediately, boolean isFirstLayout) {
        binding.setLiveInfo(liveInfo);
        binding.setState(liveInfo.online_num_interval_time);
        binding.setRetryCount(liveInfo.ranklist_interval_time);
        binding.setDelay(liveInfo.video_reconnect_interval_time);
        binding.setDuration(liveInfo.video_reconnect_start_time);
        binding.setErrorCode(liveInfo.video_reconnect_end_time);
        binding.setPlaying(true);
        int content_type = liveInfo.content_type;

        binding.player.updateLiveStatus(liveInfo.play_status, liveInfo.play_start_time);
        binding.player.playUrl(liveInfo.video_image_url, liveInfo.video_url);
        // play_status 0 clears isPlaying, so checkAutoReload no longer returns early and may
        // reload within the window.
        if (liveInfo.play_status == 0) {
            isPlaying = false;
        }
        updateNetworkState(isFirstLayout);
        commentFragment.setOnlineCount(liveInfo.play_status);
        commentFragment.updateLiveInfo(liveInfo, binding.getPlayUrl(), playImmediately);

    }

    private void pausePlayback() {
        if (binding.player != null) {
            binding.player.pauseLive();
        }
    }

    /**
     * Called before every reload, so the player is released before applyLiveInfo calls playUrl
     * again.
     */
    private void resetPlayer() {
        binding.player.releasePlayer();

    }

    private void updateNetworkState(boolean isFirstLayout) {
        if (binding.player != null) {
            binding.player.applyState(NetworkUtil.isWifi(), isFirstLayout);
        }
    }

    /**
     * Both reload methods release the player and refetch with isCheck "1"; they differ only in the
     * playImmediately flag passed to the comment fragment. When no id is set, nothing follows the
     * release.
     */
    public void reloadLiveInfoAndPlay() {
        resetPlayer();
        if (!TextUtils.isEmpty(binding.getPlayUrl())) {
            loadLiveInfo(binding.getPlayUrl(), true, "1");
        }
    }

    public void reloadLiveInfo() {
        resetPlayer();
        if (!TextUtils.isEmpty(binding.getPlayUrl())) {
            loadLiveInfo(binding.getPlayUrl(), false, "1");
        }
    }

    /**
     * Does nothing until the first info response has been applied. The stream id is passed along
     * with the share fields.
     */
    public void share() {
        if (binding.getLiveInfo() != null) {
            ShareUtil.shareWithoutLoginKey(this,
                    binding.getLiveInfo().share_url,
                    binding.getLiveInfo().share_image_url,
                    binding.getLiveInfo().share_title,
                    binding.getLiveInfo().share_descr, binding
                            .getPlayUrl());
        }
    }

    @Override
    public void finish() {
        super.finish();
        clearSceneTransitions();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        beforeOnCreate();
        super.onCreate(savedInstanceState);
        // The network listener is registered before the id check, so it is active even when the
        // no-live toast is shown; onDestroy unregisters it in either case.
        registerNetworkListener();
        commentFragment = (LiveVerCommentMainFragment) getSupportManager().findFragmentById(R.id.lmc_comment);
        binding.setPlayUrl(getIntent().getStringExtra("0"));
        copyPasswordToken = getIntent().getStringExtra("1");
        // Without an id the activity stays open with a toast, and it neither loads info nor starts
        // the timer.
        if (TextUtils.isEmpty(binding.getPlayUrl())) {
            ToastUtil.show("暂无直播");
            return;
        }

        // The first load uses isCheck "0" and does not play immediately. The timer chain starts
        // right away, but its ticks do no work until applyLiveInfo sets binding playing.
        loadLiveInfo(binding.getPlayUrl(), false, "0");
        startPeriodicRefresh();


    }

    @Override
    protected void onDestroy() {
        // The periodic refresh loop is bound to the lifecycle and is disposed on destroy.
        super.onDestroy();
        if (binding.player != null) {
            binding.player.pauseLive();
            binding.player.releasePlayer();
        }
        // Clearing the flag makes any tick still pending skip its refresh work.
        binding.setPlaying(false);
        if (binding.getReceiver() != null) {
            AppHelper.unregisterReceiver(this,binding.getReceiver());
        }
        if (binding.getNetworkCallback() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // The callback is only registered on API 24 and later, so this check matches the
            // registration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.unregisterNetworkCallback(binding.getNetworkCallback());
            }
        }

    }

    @Subscribe
    @Override
    public void onEvent(Result result) {
        // Player events become handler messages instead of changing state here. The one exception
        // is buffering start, which sets isBuffering directly and then posts the 5-second check
        // (code 4).
        if (TextUtils.equals(result.tag, "live_play")) {

            messageHandler2.sendEmptyMessage(2);
        } else if (TextUtils.equals(result.tag, "live_error")) {
            messageHandler2.sendEmptyMessage(3);
        } else if (TextUtils.equals(result.tag, "LiveBufferingStart")) {
            isBuffering = true;
            messageHandler2.sendEmptyMessageDelayed(4, 5000);
        } else if (TextUtils.equals(result.tag, "LiveBufferingEnd")) {
            messageHandler2.sendEmptyMessage(5);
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

}
