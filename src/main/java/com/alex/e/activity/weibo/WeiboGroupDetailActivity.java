/*
 * Shows a topic group's page, with a WeiboGroupDetailFragment filling the body and header buttons
 * for refresh, search and share. Publish events from the bus arrive in onEvent and are wrapped in
 * Messages. The handler processes them at once: it updates the WlvView's progress, success or
 * retry state and passes a published item to the fragment. The WlvView listener posts bus events
 * back, either to republish the first queued item or to clear the queue.
 */
package com.alex.e.activity.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.app.base.BaseActivity;
import com.alex.app.fragment.dialog.ShareDialogFragment;
import com.alex.app.util.BusPoster;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.WeiboPublishQueue;
import com.alex.e.R;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboGroupDetail;
import com.alex.e.fragment.weibo.WeiboGroupDetailFragment;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.WlvView;

public class WeiboGroupDetailActivity extends BaseActivity {

    @BindView(R.id.frame_layout_thread)
    FrameLayout frameLayout;

    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.iv_icon)
    RoundedImageView ivIcon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.wlv_view)
    WlvView wlvView;
    @BindView(R.id.search_weibo_group_detail)
    ImageView search;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.top_bar_parent)
    LinearLayout topBarParent;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    /**
     * Created in onCreate. onPublishState and the click handlers call it directly, so they rely on
     * onCreate having run.
     */
    private WeiboGroupDetailFragment detailFragment;
    /**
     * what 1 carries a publish state in arg1 and data in obj; what 2 carries a percentage in arg1;
     * other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getCurrentFragment();
            switch (msg.what) {
                case 1:
                    onPublishState(msg.arg1, (String) msg.obj);
                    break;
                case 2:
                    showPercent(msg.arg1);
                    break;
            }
        }
    };

    /**
     * An empty or null group is not stored, so getStringExtra("0") later returns null, and the
     * fragment and search intent receive null.
     */
    public static Intent newIntent(Context context, String topicGroup) {
        Intent intent = new Intent(context, WeiboGroupDetailActivity.class);
        if (!TextUtils.isEmpty(topicGroup)) {
            intent.putExtra("0", topicGroup);
        }
        return intent;
    }

    public void showPercent(int progress) {
        clearSceneTransitions();
        wlvView.showProgress(progress);
    }

    /**
     * Only states 0, 2 and 3 change the view. State 0 resets progress to 0, state 2 shows success
     * and gives data to the fragment, and state 3 shows retry. For example, state 1 leaves the
     * view as it is.
     */
    public void onPublishState(int state, String data) {
        clearSceneTransitions();
        if (state == 0) {
            showPercent(0);
        } else if (state == 2) {
            wlvView.showSuccessHint();
            detailFragment.updateWeibo(data);
        } else if (state == 3) {
            wlvView.showRetryState();
        }
    }

    public void showHeader(String titleName, String iconUrl) {
        search.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        title.setText(titleName);
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageUtil.loadImage(iconUrl, ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Uses INVISIBLE, so the title and icon keep their space in the header; showHeader instead
     * hides a missing icon with GONE.
     */
    public void setTitleIconVisible(boolean visible) {
        title.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        ivIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_group_detail);
        ButterKnife.bind(this);
        detailFragment = WeiboGroupDetailFragment.newInstance(getIntent().getStringExtra("0"));
        setRootFragment(detailFragment);
        refreshCurrentFragment();
        wlvView.setListener(new WlvView.PublishListener() {
            @Override
            public void onRepublish() {
                int count = WeiboPublishQueue.getCount();
                // With an empty queue, a retry tap does nothing.
                if (count != 0) {
                    //将发布主题放到第一条去发布
                    BusPoster.postWeiboPublish(0,
                                    JsonUtil.toJsonString(WeiboPublishQueue.getPublishList().get(0))
                    );
                }
            }

            @Override
            public void clear() {
                // The clear action posts state 4 with no data.
                BusPoster.postWeiboPublish(4, null);
            }
        });
        // If the current publish has type 3 at launch, the retry state is restored, the same view
        // that state 3 selects in onPublishState.
        if (WeiboPublishQueue.getCurrentPublish() != null && WeiboPublishQueue.getCurrentPublish().type
                        == 3)
            wlvView.showRetryState();
    }

    @Override
    @UiThread
    public void onEvent(Result result) {
        super.onEvent(result);
        if (TextUtils.equals(result.tag, "MainFragmentRefresh")) {
            LogUtil.logDebug("MainFragmentRefresh");
            // A refresh event is routed through onActivityResult with request code 10001 and
            // result -1, the value of RESULT_OK.
            onActivityResult(10001, -1, new Intent());
        } else if (TextUtils.equals(result.tag, "WeiboPublish")) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = result.tagInt;
            msg.obj = result.value;
            // handleMessage is called directly rather than sent, so it runs synchronously on the
            // calling thread instead of being queued on the handler's looper.
            handler.handleMessage(msg);
        } else if (TextUtils.equals(result.tag, "WeiboPublishPercent")) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = result.tagInt;
            handler.handleMessage(msg);
        }
    }

    @OnClick({
                    R.id.title, R.id.right, R.id.search_weibo_group_detail, R.id.left
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title:
                detailFragment.refreshTopic();
                break;
            case R.id.left:
                finish();
                break;
            case R.id.right:
                // The share dialog opens only once the fragment has group detail; before that, the
                // tap does nothing.
                WeiboGroupDetail detail = detailFragment.getGroupDetail();
                if (detail != null) {
                    ShareDialogFragment fragment =
                                    ShareDialogFragment.newInstance(
                                                    JsonUtil.toJsonString(detail));
                    fragment.show(getChildFragmentManager(), "WeiboListGroupShareFragment");
                }
                break;
            case R.id.search_weibo_group_detail:
                clearSceneTransitions();
                // The search screen receives the group extra and the title text currently shown.
                startActivity(WeiboGroupSearchActivity.createIntent(this,
                                getIntent().getStringExtra("0"),
                                title.getText().toString()));
                break;
        }
    }

}
