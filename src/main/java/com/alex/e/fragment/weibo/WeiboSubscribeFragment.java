/*
 * Shows the user's subscribed weibo tags in a three-column grid that can be reordered by dragging.
 * initData fetches the weibo config, caches it, and loads its subscribeSortTags into the adapter
 * that initViews created. Success or failure switches between the content area and a tappable
 * error view that repeats the fetch. Each finished drag sends the whole reordered list as JSON to
 * the host activity through onFragCallback.
 */
package com.alex.e.fragment.weibo;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.member.WeiboSubscribeTagAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.misc.SpaceDecoration;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;

public class WeiboSubscribeFragment extends BaseCompatFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.error)
    TextView error;

    private WeiboSubscribeTagAdapter tagAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_subscribe;
    }

    @Override
    protected void initData() {
        ApiClient.requestWithCallback(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                // Any other action returns without touching the cache or the adapter.
                if(!TextUtils.equals(result.action,"display_success")){
                    return ;
                }
                WeiboConfig weiboConfig = JsonUtil.parseObject(result.value,WeiboConfig.class);
                RxFastCache.putSync("configInfos",weiboConfig);
                // This relies on tagAdapter having been created by initViews before the response
                // arrives.
                tagAdapter.setNewData(weiboConfig.subscribeSortTags);
            }
        }, new NoopSubscriber<Result>(){
            @Override
            public void onComplete() {
                super.onComplete();
                // Completion shows the content and hides the error view, and onError does the
                // reverse, so a retry that succeeds brings the grid back.
                ll_bg.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ll_bg.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
            }
        },"c","weibo","a","configInfos");
    }

    @OnClick(R.id.error)
    public void onViewClicked() {
        // A retry repeats the full fetch; the grid is not cleared first.
        initData();
    }

    @Override
    protected void initViews() {
        tagAdapter = new WeiboSubscribeTagAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        // The 14 dp gap is converted to pixels for the screen density, and the span count 3
        // matches the grid's columns.
        mRecyclerView.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(14.0F),3));

        tagAdapter.bindToRecyclerView(mRecyclerView);
        // The click handler is empty, so tapping a tag does nothing.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Dragging is wired through the adapter's callback and an ItemTouchHelper, and
        // enableDragItem starts a drag from the iv_sort view inside each item.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(tagAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);
        tagAdapter.enableDragItem(touchHelper,R.id.iv_sort,true);
        tagAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder holder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder holder, int pos) {
                // The pressed state is cleared so the dropped item does not stay highlighted, and
                // then the new order is reported.
                holder.itemView.setPressed(false);
                sendSortCallback();
            }
        });
    }

    /**
     * The host must implement BaseFragmentCallback. The full list is serialized, not just the
     * moved item: moving the third tag to the front sends all tags in their new order.
     */
    private void sendSortCallback() {
        ((BaseCompatFragment.BaseFragmentCallback)getHostActivity()).onFragCallback(new FragCallback(JsonUtil.toJsonString(tagAdapter.getData())));
    }
}
