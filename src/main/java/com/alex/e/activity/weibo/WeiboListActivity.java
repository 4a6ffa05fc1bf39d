/*
 * Opens a topic from a deep-link Uri or from intent extras, asks the server for the topic's info,
 * and mounts one of two root fragments: an account page when the response asks for it, otherwise a
 * topic list. viewType records which one was mounted and steers handleAction. Publish results and
 * progress arrive through onEvent. They are packed into Messages and handed synchronously to
 * messageHandler3, which forwards them to whichever of the two fragment types is current.
 */
package com.alex.e.activity.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.app.AppConfig;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboAccount;
import com.alex.e.fragment.weibo.WeiboAccountFragment;
import com.alex.e.fragment.weibo.WeiboTopicListFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.misc.ActivityProvider;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

public class WeiboListActivity extends BaseActivity implements ActivityProvider, BaseCompatFragment.BaseFragmentCallback {
    private String topicName;
    private String groupId;

    @BindView(R.id.title)
    TextView title;
    @BindView(com.alex.e.R.id.linearLayout5)
    LinearLayout llTop;
    /**
     * 0 until initData mounts a fragment, then 1 for WeiboTopicListFragment or 2 for
     * WeiboAccountFragment.
     */
    private int viewType;

    public static Intent createIntent(Context context, String topicName) {
        return createIntentWithGroup(context, topicName, null);

    }

    /**
     * Empty topic or group values are left out, so the matching getStringExtra in initData returns
     * null.
     */
    public static Intent createIntentWithGroup(Context context, String topicName, String groupId) {
        Intent intent = new Intent(context, WeiboListActivity.class);
        if (!TextUtils.isEmpty(topicName))
            intent.putExtra("0", topicName);
        if (!TextUtils.isEmpty(groupId)) {
            intent.putExtra("1", groupId);
        }
        return intent;
    }

    @Override
    public void onFragCallback(FragCallback callback) {

    }

    @Override
    public void handleAction(String name) {
        // Any viewType other than 2, including 0 before the request answers, is handled as the
        // topic list.
        if (viewType != 2) {
            WeiboTopicListFragment fragment = (WeiboTopicListFragment) getCurrentFragment();
            fragment.handleAction(name);
        } else {
            WeiboAccountFragment fragment = (WeiboAccountFragment) getCurrentFragment();
            fragment.updatePostButton(name);
        }
    }

    public int getViewType() {
        return viewType;
    }

    public void initData() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A Uri takes precedence over extras. Example: AppConfig.SCHEME + "://#news#?groupid=12"
        // loses the scheme prefix and splits on "?groupid=" into "#news#" and "12", giving topic
        // "news" and group "12". Without a groupid part only the topic is set, and "news?groupid="
        // also yields one part, leaving groupId null. Three or more parts leave topicName as the
        // whole text, with its '#' characters kept.
        if (data != null) {
            topicName = data.toString();
            topicName = topicName.replace(AppConfig.SCHEME + "://", "");
            String[] sarr = topicName.split("\\?groupid=");
            if (sarr.length == 2) {
                topicName = sarr[0].replaceAll("#", "");
                groupId = sarr[1];
            } else if (sarr.length == 1) {
                topicName = sarr[0].replaceAll("#", "");
            }
        } else {
            topicName = intent.getStringExtra("0");
            groupId = intent.getStringExtra("1");
        }
        // Without a topic no request is made and the topic list is shown at once.
        if (!TextUtils.isEmpty(topicName)) {
            HashMap<String, String> map = RequestParams.buildParams();
            map.put("topicname", topicName);
            if (!TextUtils.isEmpty(groupId)) {
                map.put("groupid", groupId);
            }
            // Every failure path (no network, error, null body) falls back to the topic list, as
            // does an action other than "display_success".
            ApiClient.getApiService().queryResult("weibo", "topicInfo", map)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.ioMainObservableTransformer())
                    .doOnNext(new ResultConsumer<Result>() {

                        @Override
                        public void next(Result resultValue) throws Exception {
                            // Only a "display_success" action whose value parses to a WeiboAccount
                            // with viewpagetype 2 selects the account page; that fragment also
                            // receives the raw JSON value.
                            if (TextUtils.equals(resultValue.action, "display_success")) {
                                WeiboAccount weiboAccount = JsonUtil.parseObject(resultValue.value, WeiboAccount.class);
                                if (weiboAccount == null) {
                                    showTopicList();
                                } else {

                                    if (weiboAccount.getViewpagetype() == 2) {
                                        setRootFragment(WeiboAccountFragment.newInstance(topicName, resultValue.value, groupId));
                                        viewType = 2;
                                        refreshCurrentFragment();
                                        // Both fragment branches hide llTop, whichever page is
                                        // chosen.
                                        llTop.setVisibility(View.GONE);
                                    } else {
                                        showTopicList();
                                    }
                                }

                            } else {
                                showTopicList();
                            }
                        }

                        @Override
                        public void onUnNetwork(Result value) throws Exception {
                            super.onUnNetwork(value);
                            showTopicList();
                        }
                    })
                    .subscribe(new NoopSubscriber<Result>() {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            showTopicList();
                        }
                    });
        } else {
            showTopicList();

        }

    }

    /**
     * Mounts the topic list for every outcome of initData except the account page, with whatever
     * topicName and groupId were resolved.
     */
    public void showTopicList() {
        setRootFragment(WeiboTopicListFragment.newInstance(topicName, groupId));
        viewType = 1;
        refreshCurrentFragment();
        llTop.setVisibility(View.GONE);
    }


    @Override
    public void finish() {

        super.finish();
        // The back button reaches this too, since onViewClicked calls finish.
        redirectToMainIfLoggedIn();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the current fragment, once initData has set one.
        BaseCompatFragment baseCompatFragment = getCurrentFragment();
        if (baseCompatFragment != null) {
            baseCompatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alex.e.R.layout.activity_socail_weibo_list);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSceneTransitions(this);
    }

    @Override
    @UiThread
    public void onEvent(Result event) {
        super.onEvent(event);
        if (TextUtils.equals(event.tag, "MainFragmentRefresh")) {
            // A refresh event is replayed as a successful result with request code 10001 and an
            // empty Intent, reaching the current fragment through onActivityResult.
            onActivityResult(10001, Activity.RESULT_OK, new Intent());
        } else if (TextUtils.equals(event.tag, "WeiboPublish")) {
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = event.tagInt;
            message.obj = event.value;
            // handleMessage is called directly, so the message is handled at once on the calling
            // thread instead of being queued.
            messageHandler3.handleMessage(message);
        } else if (TextUtils.equals(event.tag, "WeiboPublishPercent")) {

            Message message = Message.obtain();
            message.what = 2;
            message.arg1 = event.tagInt;
            messageHandler3.handleMessage(message);
        }
    }

    /**
     * what 1 carries a publish result (arg1 from tagInt, obj the String value) and 2 a progress
     * value in arg1. Each is applied only to a current fragment of a matching type, so nothing
     * happens while no fragment is mounted.
     */
    Handler messageHandler3 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseCompatFragment fragment = getCurrentFragment();

            switch (msg.what) {
                case 1://发布结果
                    if (fragment instanceof WeiboTopicListFragment) {
                        ((WeiboTopicListFragment) fragment).handleWeiboResult(msg.arg1, (String) msg.obj);
                    }

                    if (fragment instanceof WeiboAccountFragment) {
                        ((WeiboAccountFragment) fragment).onWeiboEvent(msg.arg1, (String) msg.obj);
                    }

                    break;
                case 2://发布进度
                    if (fragment instanceof WeiboTopicListFragment) {
                        ((WeiboTopicListFragment) fragment).setWlvState(msg.arg1);
                    }
                    if (fragment instanceof WeiboAccountFragment) {
                        ((WeiboAccountFragment) fragment).updateWlvView(msg.arg1);
                    }
                // Case 2 falls through to here, which only breaks.
                default:

                    break;
            }
        }
    };

    @OnClick(R.id.left)
    public void onViewClicked() {
        finish();
    }


}
