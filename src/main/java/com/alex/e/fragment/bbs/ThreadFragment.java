/*
 * Shows a thread's detail in a RecyclerView driven by ThreadDetailPresenter. The fragment owns the
 * views and forwards clicks, pull-to-refresh, lifecycle calls and events to the presenter. The
 * presenter, created with this fragment as its TopicView, calls back to update the header, reply
 * count, collect icon, floating ad, and the host activity's title and page views. newInstance
 * stores its arguments under keys "0" to "4" for restoreState in initViews, which must run before
 * the scroll methods because it creates the layout manager. replyCount holds the count last shown,
 * so decreaseReplyCount and hideTopicMenu can change it by one.
 */
package com.alex.e.fragment.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.app.base.BaseCompatFragment;
import com.alex.e.R;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;
import com.alex.app.listener.TopicView;
import com.alex.app.presenter2.ThreadDetailPresenter;
import com.alex.core.ui.base.BasePresenterFragment;
import com.alex.app.util.HomeCache;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.PostLogger;
import com.alex.app.util.ThreadWrapperBuilder;
import com.alex.e.view.LiveItemAnimator;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class ThreadFragment extends BasePresenterFragment<ThreadDetailPresenter> implements SwipeRefreshLayout.OnRefreshListener, TopicView {
    @BindView(R.id.swipeRefreshLayout)
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottom_collect)
    ImageView mBottomCollect;
    @BindView(R.id.replies_count)
    TextView mRepliesCount;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;

    @BindView(R.id.iv_float_adv)
    ImageView iv_float_adv;
    @BindView(R.id.fl_float_adv)
    FrameLayout fl_float_adv;

    private LinearLayoutManager layoutManager;
    private int replyCount;

    /**
     * authorId is stored only when non-zero, so a zero id leaves key "2" out of the bundle.
     */
    public static ThreadFragment newInstance(String pid, String tid, int authorId, boolean specialFirst, String lastIndex) {
        Bundle args = new Bundle();
        args.putString("0", pid);
        args.putString("1", tid);
        if (authorId != 0) {
            args.putInt("2", authorId);
        }
        args.putBoolean("3", specialFirst);
        args.putString("4", lastIndex);

        ThreadFragment fragment = new ThreadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the ll_top header when true and hides it otherwise; the visibility checks skip calls
     * that would not change anything.
     */
    @Override
    public void setTopicFavored(boolean isFavored) {
        if (isFavored) {
            if (ll_top.getVisibility() != View.VISIBLE) {
                ll_top.setVisibility(View.VISIBLE);
            }
        } else {
            if (ll_top.getVisibility() != View.GONE) {
                ll_top.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTopicLoaded() {
        fl_float_adv.setVisibility(View.GONE);
    }

    @Override
    public void setTopicTab(int index) {
        // Puts item index at the very top of the list with no offset.
        layoutManager.scrollToPositionWithOffset(index, 0);
    }

    @Override
    public void showTopicLoading() {
        // Scrolls to the presenter's last index 150 ms later, not immediately.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToIndex(presenter.getLastIndex());
            }
        }, 150);
    }

    @Override
    public void hideTopicLoading() {
        // Logs the presenter's raw result string, tagged with user id and time, through
        // PostLogger.
        String result = presenter.getRawResult();
        PostLogger.logAppError("thread_detail_preview_picture", PostLogger.withUidAndTime(result));
    }

    @Override
    public void setTopicScroll(int currentTop, int totalCount) {
        if (getHostActivity() != null) {
            // Clamps the shown position to the total; e.g. currentTop 12 of 10 displays "10/10".
            int current = currentTop;
            if (currentTop > totalCount) {
                current = totalCount;
            }
            ((TextView) getHostActivity().findViewById(R.id.title)).setText(current + "/" + totalCount);
            View view = getHostActivity().findViewById(R.id.page);
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The null check covers calls that arrive when the swipe layout is not bound.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void showTopLine(TopLine advTopic) {
        // The floating ad appears only when there is an image URL and HomeCache.isAdvValidToday
        // returns false for its id; otherwise it is hidden.
        if (advTopic != null && !TextUtils.isEmpty(advTopic.imageurl) && !HomeCache.isAdvValidToday(advTopic.id)) {
            ImageUtil.loadSourceOrImage(advTopic.imageurl, iv_float_adv);
            fl_float_adv.setVisibility(View.VISIBLE);
        } else {
            fl_float_adv.setVisibility(View.GONE);
        }
    }

    @Override//设置回复数
    public void setTopicColor(int maxPosition) {
        // Despite its name, this sets the reply count: it stores the value, shows it formatted by
        // ThreadWrapperBuilder.formatCount, passes it to the presenter, and hides the label when
        // the count is 0 or less.
        replyCount = maxPosition;
        mRepliesCount.setText(ThreadWrapperBuilder.formatCount(maxPosition));
        presenter.updateReplyCount(maxPosition);
        mRepliesCount.setVisibility(maxPosition > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        presenter.showShareDialog(getHostActivity().findViewById(R.id.toolbar));
    }

    @Override
    public void decreaseReplyCount() {
        // Goes through setTopicColor so the label and presenter stay in step; e.g. 5 becomes 4.
        setTopicColor(replyCount - 1);
    }

    @Override
    public void onPageButtonClick() {
        super.onPageButtonClick();
        presenter.showPageJumper(getHostActivity().findViewById(R.id.toolbar));
    }

    @Override//帖子详情页与起始页动画
    protected void onPostponedEnter(Bundle data, int err) {
        if (mRecyclerView != null) {
            // Brings the clicked item on screen first so the shared-element transition has a
            // target.
            mRecyclerView.scrollToPosition(presenter.getClickedPosition());

            final ViewTreeObserver treeObserver = mRecyclerView.getViewTreeObserver();
            treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself on the first pre-draw, so the postponed enter
                    // transition is started only once, after the list has laid out.
                    mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mRecyclerView.requestLayout();
                    getHostActivity().supportStartPostponedEnterTransition();
                    return true;
                }
            });
        }
    }

    @Override//收藏
    public void setCollectIcon(int iconRes) {
        mBottomCollect.setImageResource(iconRes);
    }

    @Override
    public void refreshTopic() {
        super.refreshTopic();
        // A refresh also returns the list to the top.
        scrollToIndex(0);
    }

    @Override
    protected void initData() {
        setupSharedElementCallback();
    }

    /**
     * Every listed button is handled by the presenter.
     */
    @OnClick({R.id.btn_previous_topic, R.id.bottom_btn_next, R.id.bottom_collect, R.id.bottom_reply, R.id.iv_smiley, R.id.bottom_share, R.id.fl_float_adv, R.id.thread_all_floors, R.id.btn_top, R.id.thread_sort_menu})
    public void onClick(View view) {
        presenter.onClick(view);
    }

    @Override
    protected ThreadDetailPresenter createPresenter() {
        return new ThreadDetailPresenter(this);
    }

    /**
     * Needs initViews to have run; otherwise both references are null and nothing happens. Targets
     * fewer than 25 items from the first visible one are smooth-scrolled and farther ones jump;
     * e.g. first visible 10 and index 30 scrolls smoothly, index 50 jumps.
     */
    public void scrollToIndex(int index) {
        if (layoutManager != null && mRecyclerView != null) {
            int current = layoutManager.findFirstVisibleItemPosition();
            if (Math.abs(current - index) < 25) {
                mRecyclerView.smoothScrollToPosition(index);
            } else {
                mRecyclerView.scrollToPosition(index);
            }
        }
    }

    @Override
    protected void initViews() {
        // Must run before the presenter binds the RecyclerView, so it works with the restored
        // arguments.
        presenter.restoreState(getArguments());//传进来的参数

        mSwipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new LiveItemAnimator());
        presenter.bindRecyclerView(mRecyclerView);
        presenter.setHeaderLayout(ll_top);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the login request code used by ThreadFourmFragment and -1 is
        // Activity.RESULT_OK; after a successful login the first page is reloaded.
        if (requestCode == 10001 && resultCode == -1) {
            refresh();
        }
    }

    @Override
    public void onDismiss() {
        // Puts the refresh icon back on the host's page view when the dismissed dialog closes.
        if (getHostActivity() != null) {
            ((ImageView) getHostActivity().findViewById(R.id.page)).setImageResource(R.drawable.menu_refresh);
        }
    }

    @Override
    @UiThread
    public void onEvent(Result eventData) {
        presenter.onEvent(eventData);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any playing audio is stopped when the fragment pauses.
        presenter.stopAudio();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the first page through the presenter.
        presenter.reloadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume; the presenter's loadOnce decides whether anything is loaded.
        presenter.loadOnce();
    }

    @Override//加载第一页
    public void refresh() {
        super.refresh();
        presenter.jumpToPage(1);
    }

    @Override
    public void hideTopicMenu() {
        // Adds one to the shown reply count, e.g. 4 becomes 5.
        int maxPosition = replyCount + 1;
        setTopicColor(maxPosition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread;
    }

    /**
     * Sends FragCallback(12) to the host, which must implement BaseFragmentCallback or the cast
     * fails.
     */
    @Override
    public void showTopicMenu() {
        ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(12));

    }
}
