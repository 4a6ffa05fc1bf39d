/*
 * Loads the hot list and shows it as a two-column staggered grid. initAdapter builds the layout
 * manager, the adapter, the spacing decoration and a scroll listener, and keeps the layout manager
 * in layoutManager2 so later callbacks can reach it. After each request the span assignments are
 * recomputed, and after each load the grid jumps back to the top. refreshTopic scrolls to the top
 * and shortens the animation when the grid is far down. Tapping a cell opens the post's detail
 * screen by its mid.
 */
package com.alex.e.fragment.weibo;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.member.WeiboFeedAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboList;
import com.alex.app.net.RequestParams;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;

import java.util.HashMap;
import java.util.List;

public class HotWeiboFragment extends BaseListFragment<Weibo> {

    /**
     * Null until initAdapter runs, so each user checks it before use.
     */
    private StaggeredGridLayoutManager layoutManager2;

    public static HotWeiboFragment newInstance() {
        final Bundle args = new Bundle();
        final HotWeiboFragment fragment = new HotWeiboFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<Weibo> parseResult(int requestType, Result result) {
        WeiboList weiboList = JsonUtil.parseObject(result.value, WeiboList.class);
        return weiboList.list;
    }

    @Override
    protected void onRequestEnd() {
        super.onRequestEnd();
        // Recomputing span assignments after a request lets the grid rebalance cells across the
        // two columns.
        if (layoutManager2 != null)
            layoutManager2.invalidateSpanAssignments();
    }

    @Override
    protected void onDataLoaded(List<Weibo> datas) {
        super.onDataLoaded(datas);
        // Each call resets the view to the first item.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void initItemClickListener() {
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // A tap anywhere in the cell, whatever the view id, opens the detail screen for
                // this post's mid.
                Weibo weibo = adapter.getItem(position);
                //详情
                startActivity(SimpleActivity.createIntentWithTexts(getContext(), 37, weibo.mid, null));
            }
        });
    }

    @Override
    public void refreshTopic() {
        // Does nothing before the grid exists or while it holds no data.
        if (layoutManager2 != null && mRecyclerView != null && getAdapter2() != null && !getAdapter2().isDataEmpty()) {
            int spanCount = layoutManager2.getSpanCount();
            int[] starts = new int[spanCount];
            int[] ends = new int[spanCount];
            // Each array holds one position per span; only the first span's entry decides the
            // scroll below.
            int[] firsts = layoutManager2.findFirstVisibleItemPositions(starts);
            int[] lasts = layoutManager2.findLastVisibleItemPositions(ends);
            LogUtil.logDebug(firsts.toString());
            LogUtil.logDebug(lasts.toString());
            // Near the top (first visible position below 25) the grid animates straight to 0;
            // farther down it first jumps to position 10, so the animation covers only ten items.
            // Example: first visible 300 jumps to 10, then smooth-scrolls to 0.
            if (firsts != null && firsts.length>0 && firsts[0] < 25) {
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                mRecyclerView.scrollToPosition(10);
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // Only the controller and the action are sent.
        final HashMap<String, String> map = RequestParams.buildParams("c", "weibo", "a", "hotList");

        return map;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAdapter() {
        // Two vertical columns; the same instance is also kept in layoutManager2.
        StaggeredGridLayoutManager layoutManager = layoutManager2 = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.wb_gray_f1f3f6));
        adapter = new WeiboFeedAdapter();
        // The decoration field is already set when this runs, because field initializers complete
        // during construction.
        mRecyclerView.addItemDecoration(itemDecoration2);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, spans are reassigned and decorations recomputed, so the
                // left or right inset follows each item's current column.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
                        recyclerView.invalidateItemDecorations();
                    }
                }
            }
        });

        initItemClickListener();
    }

    /**
     * Left empty because the spacing decoration is attached directly in initAdapter.
     */
    @Override
    protected void addItemDecoration2() {

    }

    /**
     * Adds side insets only to ordinary grid items, so the spacing sits on the grid's outer edges.
     */
    RecyclerView.ItemDecoration itemDecoration2 = new RecyclerView.ItemDecoration() {
        // 8dp converted to pixels once, when the fragment is constructed.
        private int spacing = DensityUtil.dp2px(8.0F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // the adapter's special (non-item) view types get no side spacing
            if (adapter.getItemViewType(parent.getChildAdapterPosition(view)) != 273
                    && adapter.getItemViewType(parent.getChildAdapterPosition(view)) != 546
                    && adapter.getItemViewType(parent.getChildAdapterPosition(view)) != 819
                    && adapter.getItemViewType(parent.getChildAdapterPosition(view)) != 1365) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                        view.getLayoutParams();
                // Span 0 is the left column and gets only a left inset; the other column gets only
                // a right inset, leaving no extra gap between the two.
                if (layoutParams.getSpanIndex() == 0) {
                    outRect.left = spacing;
                    outRect.right = 0;
                } else {
                    outRect.right = spacing;
                    outRect.left = 0;
                }
            }
        }
    };
}
