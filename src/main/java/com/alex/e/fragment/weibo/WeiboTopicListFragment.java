/*
 * Shows the weibo feed for one topic, optionally within one group. It hosts a WeiboListFragment as
 * a child and surrounds it with a title bar, share and publish buttons, and a WlvView strip for
 * publish progress. onCreate reads topic and group id before initViews builds the title and the
 * child. Publish results reach handleWeiboResult, which updates the strip and inserts a new post
 * into the child when it belongs here. An activity result or a refresh event makes the child
 * reload.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.misc.ActivityProvider;
import com.alex.app.presenter2.WeiboPublishPresenter;
import com.alex.app.util.AppSession;
import com.alex.app.util.BusPoster;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.StatusBarUtils;
import com.alex.app.util.WeiboPublishQueue;
import com.alex.e.view.WlvView;

public class WeiboTopicListFragment extends BaseCompatFragment implements ActivityProvider, BaseCompatFragment.BaseFragmentCallback {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.right)
    ImageView mRight;
    @BindView(R.id.wlvView)
    WlvView wlvView;
    @BindView(R.id.iv_publish)
    ImageView iv_publish;
    private String topic, groupId;
    private BaseCompatFragment childFragment;

    /**
     * With a topic, the title is the topic wrapped in hash signs ("cats" gives "#cats#") and the
     * publish button shows. Without one, both buttons are hidden and a fixed title is used.
     */
    private void updateTitle() {
        String t;
        if (topic != null) {
            t = "#" + topic + "#";
            showPublishButton();
        } else {
            mRight.setVisibility(View.GONE);//ShareButton
            iv_publish.setVisibility(View.GONE);
            t = "随拍";
        }
        mTitle.setText(t);
    }

    private void showPublishButton() {
        mRight.setImageResource(R.drawable.ic_title_official_account);
        iv_publish.setVisibility(View.VISIBLE);
    }

    /**
     * groupId is stored only when non-empty, so an empty string reads back as null in onCreate,
     * the same as no group.
     */
    public static WeiboTopicListFragment newInstance(String topic, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("0", topic);
        if (!TextUtils.isEmpty(groupId)) {
            bundle.putString("1", groupId);
        }
        WeiboTopicListFragment fragment = new WeiboTopicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * As a BaseFragmentCallback, the given text replaces the title that updateTitle set.
     */
    @Override
    public void handleAction(String title) {
        mTitle.setText(title);
    }

    public BaseCompatFragment getChildFragment() {
        return childFragment;
    }


    /**
     * The host check skips the update once the fragment is detached.
     */
    public void setWlvState(int state) {
        if (getHostActivity() != null) {
            wlvView.showProgress(state);
        }
    }

    @Override
    protected void initViews() {
        updateTitle();
        childFragment = WeiboListFragment.newInstanceForTopicInGroup(2, null, topic, groupId);
        getChildFragmentManager().beginTransaction().replace(R.id.container, childFragment).commit();

        wlvView.setListener(new WlvView.PublishListener() {
            @Override
            public void onRepublish() {
                // Republishing resends only the first queued item, as JSON under code 0; an empty
                // queue does nothing.
                if (WeiboPublishQueue.getCount() != 0) {
                    BusPoster.postWeiboPublish(0, JsonUtil.toJsonString(WeiboPublishQueue.getPublishList().get(0)));
                }
            }

            @Override
            public void clear() {
                BusPoster.postWeiboPublish(4, null);
            }
        });
        // A pending publish of type 3 at start-up shows the retry state at once, the same state
        // handleWeiboResult shows for state 3.
        if(WeiboPublishQueue.getCurrentPublish() != null && WeiboPublishQueue.getCurrentPublish().type == 3){
            wlvView.showRetryState();
        }
    }

    public void handleWeiboResult(int state, String json) {
        if(getHostActivity() == null){
            return;
        }
        // State 0 shows progress, 2 shows success and 3 shows retry; other values are ignored.
        if (state == 0) {
            setWlvState(0);
        } else if (state == 2) {
            wlvView.showSuccessHint();
            BaseCompatFragment childFragment = getChildFragment();
            if (childFragment != null && childFragment instanceof WeiboListFragment) {
                Weibo weibo = JsonUtil.parseObject(json, Weibo.class);
                // A post is added only if its group id, as text, equals this screen's group id and
                // its content contains the tag. For example, group "12" with topic "cats" accepts
                // a group 12 post containing "#cats#". With no group id the comparison is against
                // null and fails, so nothing is added.
                if (TextUtils.equals(String.valueOf(weibo.quanzi_groupid), groupId) && weibo.content.contains("#" + topic + "#"))
                    ((WeiboListFragment) childFragment).onItemAction(0, weibo);
            }
        } else if (state == 3) {
            wlvView.showRetryState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug("requestCode " +requestCode+ " resultCode " +resultCode );
        // Only an OK result for request 200 or 10001 reloads the child list.
        if (resultCode == Activity.RESULT_OK && (requestCode == 200 || requestCode == 10001)) {
            getChildFragment().refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.left, R.id.title, R.id.right, R.id.iv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                getHostActivity().finish();
                break;
            case R.id.title:
                getChildFragment().refreshTopic();
                break;
            case R.id.right:
                // The child is the WeiboListFragment created in initViews, and when it has no
                // share data nothing is shown.
                WeiboListFragment categoryFragment = ((WeiboListFragment) getChildFragment());
                ShareBean shareBean = null;
                if (categoryFragment != null)
                    shareBean = categoryFragment.getShare();
                if (shareBean != null)
                    ShareUtil.showTopicShare(this, shareBean.shareImageUrl, shareBean.shareTitle, shareBean.shareDescr, shareBean.shareUrl,topic);
                break;
            case R.id.iv_publish:
                if(AppSession.isLoggedIn()){
                    WeiboPublishPresenter.showPublishMenu(this,groupId,topic);
                }else{
                    setLoading(false);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topic = getArguments().getString("0");
        groupId = getArguments().getString("1");
        StatusBarUtils.setStatusBarDarkMode(getHostActivity(), true);
        ((BaseActivity) getHostActivity()).setTranslucentStatus();
    }

    @Override
    protected void initData() {

    }

    @UiThread
    @Override
    public void onEvent(Result result) {
        if (TextUtils.equals(result.tag, "MainFragmentRefresh")) {
            // The refresh event goes through the activity-result path with code 10001 and
            // RESULT_OK, so both reload the child in the same way.
            onActivityResult(10001, Activity.RESULT_OK,new Intent());
        }
    }

    @Override
    public void onFragCallback(FragCallback callback) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_topic_list;
    }
}
