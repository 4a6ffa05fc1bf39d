/*
 * Plays a vertical feed of videos, one page at a time, starting from the item passed in the
 * launching Intent. initView puts that item into the adapter and calls loadPage, which appends
 * more items. Later pages come from the adapter's load-more callback; the cursor is kept in
 * nextPage, and the loading flag blocks overlapping requests. The paging layout manager reports
 * page events through the ViewPagerListener methods, which act on the player in an attached child
 * and set the shown item as the activity result. onStop releases the shared video player manager,
 * and the next onResume acts on the player once.
 */
package com.alex.e.activity.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.app.adapter.member.WeiboVideoAdapter;
import com.alex.app.base.BaseActivity;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.EncodeUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.e.R;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Douyin;
import com.alex.e.bean.weibo.DouyinMid;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboList;
import com.alex.e.thirdparty.LayoutManagerGroup.ViewPagerLayoutManager;
import com.alex.e.thirdparty.LayoutManagerGroup.ViewPagerListener;
import com.alex.e.view.OrangeSwipeRefreshLayout;
import com.alex.e.view.video.JcDouyinPlayer;
import com.alex.e.view.video.VideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DouyinActivity extends BaseActivity implements ViewPagerListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.top_bar_parent)
    RelativeLayout top_bar_parent;

    @BindView(R.id.left)
    ImageView left;

    /**
     * Launch parameters read in onCreate. Every later method assumes this is non-null, because
     * onCreate finishes before initView when it is missing.
     */
    private Douyin douyin;
    /**
     * True while a page request is in flight. It is set when the subscription starts and cleared
     * when it terminates.
     */
    boolean loading = false;
    WeiboVideoAdapter adapter;
    /**
     * Opaque paging cursor sent as "page". It stays empty until the first request builds it, then
     * each successful response replaces it with next_page.
     */
    public String nextPage;

    /**
     * The parcel is stored under key "0", the same key onCreate reads back.
     */
    public static Intent newIntent(Context context, Parcelable douyin) {
        Intent intent = new Intent(context, DouyinActivity.class);
        intent.putExtra("0", douyin);
        return intent;
    }

    /**
     * Always acts on child 0, the first view the RecyclerView has attached, not on an adapter
     * position. Does nothing when no child or no video_player view is attached.
     */
    private void pausePlayer(int type) {
        View itemView = mRecyclerView.getChildAt(0);
        if (itemView != null) {
            JcDouyinPlayer douyinPlayer = itemView.findViewById(R.id.video_player);
            if (douyinPlayer != null) {
                douyinPlayer.f0();
            }
        }
    }

    /**
     * position is a child index among attached views, not an adapter position, so 0 or 1 chooses
     * between the pages currently laid out.
     */
    private void showCover(int position) {
        View itemView = mRecyclerView.getChildAt(position);
        if (itemView != null) {
            JcDouyinPlayer douyinPlayer = itemView.findViewById(R.id.video_player);
            if (douyinPlayer != null) {
                douyinPlayer.V.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        // Pull-to-refresh is off; new items arrive only through load-more.
        mSwipeRefreshLayout.setEnabled(false);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        adapter = new WeiboVideoAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setLoadingView();
        adapter.setItemBackgroundRes(R.color.white_bar);

        layoutManager.setViewPagerListener(this);

        // The first page is built locally from the passed thumbnail, video URL and mid, so it can
        // show before any network response. loadPage then appends items after it.
        List<Weibo> list = new ArrayList<>();
        Weibo weibo = new Weibo();
        weibo.videoimageurl = douyin.thumbUrl;
        weibo.videourl = douyin.videoUrl;
        weibo.mid = douyin.mid;
        list.add(weibo);
        adapter.setNewData(list);
        loadPage();
        // Load-more is registered after the first loadPage call. A load-more request that arrives
        // while that call is running returns early on the loading flag.
        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage();
            }
        });
    }

    /**
     * Builds the request from the Douyin launch fields, sending only the non-empty ones, and
     * subscribes asynchronously. Results are appended to the adapter.
     */
    public void loadPage() {
        if (loading) {
            return;
        }
        HashMap<String, String> params = RequestParams.buildParams("c", "weibo");
        if (!TextUtils.isEmpty(douyin.topic)) {
            params.put("topic", douyin.topic);
        }
        if (!TextUtils.isEmpty(douyin.tagid)) {
            params.put("tagid", douyin.tagid);
        }
        if (!TextUtils.isEmpty(douyin.uid)) {
            params.put("uid", douyin.uid);
        }
        // When tagid is exactly "-7", latitude and longitude are sent as well, even if they are
        // empty.
        if (TextUtils.equals("-7", douyin.tagid)) {
            params.put("latitude", douyin.latitude);
            params.put("longitude", douyin.longitude);
        }
        if (!TextUtils.isEmpty(douyin.groupid)) {
            params.put("groupid", douyin.groupid);
        }
        // A non-empty mid selects the "mainTagList" action; otherwise "mainCollectList" is
        // requested.
        if (!TextUtils.isEmpty(douyin.mid)) {
            params.put("a", "mainTagList");
        } else {
            params.put("a", "mainCollectList");
        }
        params.put("isonlyvideo", "1");
        // First request only: the cursor is the Base64 of a DouyinMid JSON that holds the mid or,
        // without a mid, the collect time. Once a response sets next_page, this branch is skipped.
        // If a response sets it null or empty, the next call rebuilds the first-request cursor.
        if (TextUtils.isEmpty(nextPage)) {
            if (!TextUtils.isEmpty(douyin.mid))
                nextPage = JsonUtil.toJsonString(new DouyinMid(douyin.mid, null));
            else
                nextPage = JsonUtil.toJsonString(new DouyinMid(null, douyin.collecttime));
            nextPage = EncodeUtil.encodeBase64(nextPage);
        }
        params.put("page", nextPage);

        ApiClient.getApiService().getMap(params)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void onUnNetwork(Result result) throws Exception {
                        super.onUnNetwork(result);
                    }

                    @Override
                    public void next(Result result) throws Exception {
                        // Dispatches on result.action. "empty", "page_end" and "forbid" map to the
                        // adapter's empty, end and failed states. Any other action except
                        // "display_success" stops the load-more spinner and toasts the value.
                        if (TextUtils.equals("empty", result.action)) {
                            showEmpty();
                        } else if (TextUtils.equals("page_end", result.action)) {
                            showPageEnd();
                        } else if (TextUtils.equals("forbid", result.action)) {
                            showForbidden();
                        } else if (!TextUtils.equals("display_success", result.action)) {
                            adapter.loadMoreComplete();
                            ToastUtil.show(result.value);
                        } else {
                            // A null parse or a null list adds nothing, but loadMoreComplete still
                            // runs so load-more can fire again. nextPage is updated even when the
                            // list is null.
                            WeiboList weiboList = JsonUtil.parseObject(result.value, WeiboList.class);
                            if (weiboList != null) {
                                nextPage = weiboList.next_page;
                                if (weiboList.list != null) {
                                    adapter.addData(weiboList.list);
                                }
                            }
                            adapter.loadMoreComplete();
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        loading = true;
                    }

                    @Override
                    public void onTerminate() {
                        loading = false;
                    }
                });
    }

    protected void showEmpty() {
        adapter.showEmptyView();
    }

    protected void showPageEnd() {
        adapter.endLoadMore();
    }

    protected void showForbidden() {
        adapter.failLoadMore();
    }

    /**
     * Acts on the first attached child, like onPageSelected, not on the released page's position.
     */
    @Override
    public void onPageRelease() {
        pausePlayer(0);
    }

    /**
     * Each page change sets RESULT_OK, with the shown item as JSON, so the caller learns the last
     * item viewed. adapter.getData() is indexed by the layout manager's position; that position must be
     * within the list.
     */
    @Override
    public void onPageSelected(int position, boolean isBelowSlide) {
        pausePlayer(0);
        LogUtil.logDebug("onPageSelected position " + position);
        Intent intent = new Intent();
        intent.putExtra("RESULT_DATA", JsonUtil.toJsonString(adapter.getData().get(position)));
        setResult(-1, intent);
    }

    @Override
    public void onPageChanged(boolean b, int i) {
        // A true flag targets child 0 and a false flag targets child 1.
        int position = b ? 0 : 1;
        showCover(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableSwipeBack();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_douyin);
        ButterKnife.bind(this);
        douyin = getIntent().getParcelableExtra("0");
        // Without a Douyin parcel the activity closes at once, so initView never runs with null.
        if (douyin == null) {
            finish();
            return;
        }
        initView();
    }


    /**
     * Set in onStop after the player manager is released. onResume consumes it once and calls
     * pausePlayer on the first attached child.
     */
    private boolean needResumePlay = false;


    @Override
    protected void onResume() {
        super.onResume();
        if (needResumePlay) {
            needResumePlay = false;
            pausePlayer(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the shared player manager on every stop and marks that onResume must act on the
        // player again.
        VideoPlayerManager.getInstance().release();
        needResumePlay = true;
    }

    @OnClick({R.id.left})
    public void onViewClicked() {
        finish();
    }
}
