/*
 * Shows one weibo post as a list header, followed by a paged list of its replies. onCreate creates
 * the presenter, and initViews reads mid, sets up the adapter, the footer view and the scroll
 * listener. initData fills the praise users and calls loadDetail, which fetches the post, resets
 * paging, hands the post to the presenter, adds the header once and refreshes. Scrolling to the
 * bottom requests further comment pages, appends them to the post's replieInfos and updates the
 * footer text. onActivityResult reacts to request codes 201, 418 and 10001, but only when the
 * result is RESULT_OK.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.weibo.WeiboReplyActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.member.WeiboReplyAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.e.bean.weibo.WeiboTag;
import com.alex.weibo.presenter.WeiboDetailPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.view.listener.WeiboDetailView;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.view.MultiImageView;
import com.alex.e.view.OrangeSwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class WeiboDetailFragment extends BaseCompatFragment implements BaseDialogFragment.StringResultListener,
        WeiboDetailView, BaseDialogFragment.FragCallbackListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;

    private WeiboReplyAdapter adapter;
    private String mid;
    private WeiboDetailPresenter presenter;

    /**
     * loadDetail resets this to 1, and loadMoreComments increments it before each request, so the
     * first extra request asks for page 2.
     */
    private int page = 1;
    /**
     * Only deleteWeibo sets this to true, when replieNum is larger than the number of loaded
     * replies; loadDetail and the end-of-list responses clear it.
     */
    private boolean hasMore;
    /**
     * Keeps a second page request from starting while one is in flight; set in onStart and cleared
     * on terminate and on each response.
     */
    private boolean loading;
    private TextView emptyTextView;

    /**
     * loadDetail can run more than once (after result 418 or 10001), and this flag keeps the
     * header from being added twice.
     */
    private boolean headerAdded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    private void onReplyLongClick(int position) {
        // A long press does nothing while isPraised() is true; otherwise it asks the presenter to
        // set the praise state for that position.
        if (!presenter.isPraised()) {
            presenter.updatePraiseState(true, position, presenter.getWeibo());
        }
    }

    private void addEmptyView() {
        // Inflated against the RecyclerView so layout params resolve, but not attached, because
        // the adapter adds it as a footer; loadMoreComments and deleteWeibo write to
        // emptyTextView, so this must run before either of them.
        View emptyView = getLayoutInflater().inflate(R.layout.view_weibo_detail_empty, mRecyclerView, false);
        emptyTextView = (TextView) emptyView.findViewById(R.id.empty_text_view);
        adapter.addFooterView(emptyView);
    }

    private void addHeaderView() {
        if (!headerAdded) {
            View headerView = getLayoutInflater().inflate(R.layout.view_weibo_detail_header, mRecyclerView, false);
            presenter.onLikeView(headerView);
            adapter.addHeaderView(headerView);
            headerAdded = true;
        }
    }

    private void initScrollListener() {
        // load the next comment page once the list is scrolled to the bottom
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle together with canScrollVertically(1) being false means the list cannot move
                // further down, so the bottom has been reached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        loadMoreComments();
                    }
                }
            }
        });
    }

    private void loadMoreComments() {
        if (loading || !hasMore) {
            return;
        }

        // Incremented before the request and never rolled back, so a failed request skips that
        // page on the next attempt.
        page++;

        // The request uses the mid of the presenter's current weibo, not the mid field, so it
        // follows whichever post the presenter currently holds.
        ApiClient.getApiService().queryResult("weibo", "commentList", RequestParams.buildParams("mid", presenter.getWeibo().mid,
                "page", String.valueOf(page)))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Also cleared here so the next bottom scroll is allowed as soon as the
                        // response arrives.
                        loading = false;
                        if ("page_end".equals(result.action)) {
                            emptyTextView.setText("没有更多了~");
                            hasMore = false;
                        } else if ("empty".equals(result.action)) {
                            emptyTextView.setText("还没有人回复，赶紧抢沙发");
                            hasMore = false;
                        } else if (TextUtils.equals("display_success", result.action)) {
                            List<WeiboReply> replies = JsonUtil.parseArray(result.value, WeiboReply.class);
                            presenter.getWeibo().replieInfos.addAll(replies);
                            refreshView();
                            // Stops only on an exact match; for example, with replieNum 25, the
                            // list stops once it holds 25 replies and the footer text is cleared.
                            if (presenter.getWeibo().replieInfos.size() == presenter.getWeibo().replieNum) {
                                hasMore = false;
                                emptyTextView.setText(null);
                            }
                        }
                    }
                }).subscribe(new NoopSubscriber<Result>() {
            @Override
            public void onStart() {
                super.onStart();
                // Runs at subscription, before the request goes out, which closes the window for a
                // duplicate load.
                loading = true;
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
                loading = false;
            }
        });
    }

    @Override
    protected void initData() {
        // Praise users are filled before the detail request starts.
        presenter.fillPraiseUser();
        loadDetail();
    }

    public static WeiboDetailFragment newInstance(String mid) {
        Bundle args = new Bundle();
        args.putString("0", mid);
        WeiboDetailFragment fragment = new WeiboDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshView() {
        presenter.refreshData();
    }

    @Override
    public void showWeiboDetail(Weibo weibo) {
        refreshView();
    }

    @Override
    protected void initViews() {
        mid = getArguments().getString("0");
        // Pull-to-refresh is disabled; reloading happens only through loadDetail.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WeiboReplyAdapter();
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Taps on a reply row open the reply screen for that reply through replyTo.
                replyTo((WeiboReply) adapter.getItem(position));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                onReplyLongClick(position);
                // Returning true consumes the long press so no tap follows it.
                return true;
            }
        });
        // The footer is added before the scroll listener is attached, so emptyTextView exists
        // before any page load can run.
        addEmptyView();
        presenter.loadPraise();
        initScrollListener();
        setupSharedElementCallback();
    }

    private void replyTo(WeiboReply reply) {
        // no reply to own comments
        if (presenter.isPraised() || reply == null || reply.uid.equals(presenter.getUid())) {
            return;
        }
        Intent intent = WeiboReplyActivity.newReplyIntent(getContext(), reply.username, presenter.getWeibo().mid, reply
                .cid);
        // Request code 201 is handled in onActivityResult, which sends the returned text through
        // the presenter.
        startActivityForResult(intent, 201);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WeiboDetailPresenter(this);
    }

    @Override
    public void showWeiboError(String content) {

    }

    @Override
    public void setRefreshing2(boolean refreshing) {
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch reads extras from data, which assumes a non-null Intent whenever the result
        // is OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 201) {
                presenter.sendMessage(data.getStringExtra("RESULT_DATA"));
            } else if (requestCode == 418) {
                String result = data.getStringExtra("RESULT_DATA");
                Weibo weibo = JsonUtil.parseObject(result, Weibo.class);
                // The post is switched and reloaded only when the returned JSON parses to a weibo
                // with a non-empty mid.
                if (weibo != null && !TextUtils.isEmpty(weibo.mid)) {
                    mid = weibo.mid;
                    loadDetail();
                }
            } else if (requestCode == 10001) {
                // Result 10001 repeats the whole initial load: praise users first, then the
                // detail.
                initData();
            }
        }
    }

    @Override
    public void onReenter(int requestCode, Intent data) {
        super.onReenter(requestCode, data);
    }

    @Override
    public void deleteWeibo(Weibo weibo) {
        // Chooses the footer text from the counts: zero replies shows the empty prompt, all
        // replies loaded clears it, and any remaining replies clear it and set hasMore so paging
        // can resume.
        if (weibo.replieNum == 0) {
            emptyTextView.setText("还没有人回复，赶紧抢沙发");
        } else {
            if (weibo.replieNum == weibo.replieInfos.size()) {
                emptyTextView.setText(null);
            } else {
                hasMore = true;
                emptyTextView.setText(null);
            }
        }
        // The adapter is handed the post's reply list itself, the same list that loadMoreComments
        // appends to.
        adapter.setData(weibo.replieInfos);
    }

    @Override
    public void removeWeibo(int position) {
        refreshView();
    }

    @Override
    protected View findSharedView(int position) {
        // Returns null until a header exists, which happens only after loadDetail succeeds.
        BaseQuickAdapter adapter = this.adapter;
        if (adapter != null && adapter.getHeaderLayout() != null) {
            MultiImageView multiImageView = (MultiImageView) this.adapter.getHeaderLayout().findViewById(R.id.multi_image_view);
            if (multiImageView != null) {
                return multiImageView.getChildView(position);
            }
        }
        return null;
    }

    @Override
    public void updateWeiboText(int position, String text) {
        ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(text));
    }

    @Override
    public void onStringResult(String result) {
        WeiboTag tag = JsonUtil.parseObject(result, WeiboTag.class);
        // Copies the chosen tag's id and name onto the presenter's current weibo before
        // refreshing.
        presenter.getWeibo().tagid = tag.getId();
        presenter.getWeibo().tagname = tag.getName();
        refreshView();

    }

    public void loadDetail() {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals("display_success", result.action)) {
                    // A successful load resets paging to page 1 with no more pages.
                    page = 1;
                    hasMore = false;
                    presenter.setWeibo(JsonUtil.parseObject(result.value, Weibo.class));
                    addHeaderView();
                    refreshView();
                }
                // Every result goes to ResultHandler, not only the successful ones.
                ResultHandler.handleResult(getContext(), result);
            }
        }, "c", "weibo", "a", "infoDetail", "mid", mid);
    }

    @Override
    public void onDialogResult(FragCallback callback) {
        // Only the value 111 acts; any other value is ignored.
        if (callback.intValue == 111) presenter.dismissRedPack();
    }
}
