/*
 * Base list screen that shows a RecyclerView inside a swipe-refresh layout, fills it through a
 * StatefulAdapter the subclass supplies, and loads pages from the API. initViews wires the layout
 * manager, adapter, animator and divider, then either restores a cached list or sets the adapter's
 * first state. initData and pull-to-refresh both go through setRefreshing2, which resets pageIndex
 * to 1 and calls loadData with loadType 0. Load-more calls loadData with loadType 1 and the
 * current pageIndex. The reply's action string chooses empty, page-end, forbidden or success
 * handling; success replaces or appends the data and advances pageIndex.
 */
package com.alex.app.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.e.view.DividerItemDecoration;
import com.alex.e.view.LiveItemAnimator;
import com.alex.e.view.OrangeSwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseCompatFragment implements SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.recycler_view)
	protected RecyclerView mRecyclerView;
	@BindView(R.id.swipe_refresh_layout)
	protected OrangeSwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Subclasses must assign this in initAdapter, because initViews calls bindToRecyclerView on it
	 * right after.
	 */
	protected StatefulAdapter<T> adapter;
	/**
	 * A subclass may set this before initViews to supply its own divider; otherwise
	 * addItemDecoration2 creates a default one.
	 */
	protected DividerItemDecoration itemDecoration;

	protected LinearLayoutManager layoutManager;

	/**
	 * Next page to request. setRefreshing2 sets it to 1 and each successful page adds 1, so after
	 * the first page loads it is 2 and load-more asks for page 2.
	 */
	protected int pageIndex;
	/**
	 * Filled on first use by getEntityClass and used to parse both the cache and the API replies.
	 */
	private Class<T> entityClass;
	/**
	 * When non-empty, initViews shows the cached list instead of the first adapter state, and each
	 * full reload (loadType 0) writes its page back under this key.
	 */
	private String cacheKey;
	/**
	 * Read only when no cache key is set; false skips the first adapter state in initViews.
	 */
	private boolean autoLoad = true;
	/**
	 * Blocks setRefreshing2 from starting a second reload; only stopRefreshing clears it, and it
	 * runs when a request terminates.
	 */
	private boolean refreshing;
	private int sortType = 0;
	/**
	 * Together with hasInitialPosition, tints the empty background in initViews; a position of 0
	 * is ignored even when it was set.
	 */
	public int initialPosition;
	/**
	 * Read only in initViews, where it decides whether the load-more listener is attached, so it
	 * must be set before views are created.
	 */
	private boolean loadMoreEnabled = true;
	private boolean hasInitialPosition = false;
	/**
	 * When false, initViews turns off nested scrolling on the RecyclerView; it must be set before
	 * views are created.
	 */
	public boolean nestedScrollEnabled = true;
	/**
	 * setRefreshing2 shows the spinner only while this is true.
	 */
	public boolean refreshEnabled = true;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_base_list;
	}

	@Override
	protected void initViews() {
		mSwipeRefreshLayout.setOnRefreshListener(this);
		createLayoutManager();
		mRecyclerView.setLayoutManager(layoutManager);
		// initAdapter must assign adapter here, before getAdapter2() is used by the steps below.
		initAdapter();
		initItemAnimator();
		addItemDecoration2();
		getAdapter2().bindToRecyclerView(mRecyclerView);

		// A cache key takes precedence: the cached items are shown and the sortType and autoLoad
		// setup is skipped.
		if (!TextUtils.isEmpty(cacheKey)) {
			loadCache();
		} else if (autoLoad) {
			// sortType 1 starts at the failed view. Every other value ends load-more (the "no more"
			// footer), the same as 0.
			if (sortType == 0) {
				getAdapter2().endLoadMore();
			} else if(sortType == 1){
				getAdapter2().setFailedView();
			}else {
				getAdapter2().endLoadMore();
			}
			// Applied only after setInitialPosition was called with a non-zero position.
			if(hasInitialPosition && initialPosition!=0){
				getAdapter2().setEmptyBackgroundColor(getHostActivity(), initialPosition);
			}
		}

		if (loadMoreEnabled) {
			getAdapter2().setLoadMoreListenerChecked(new BaseQuickAdapter.RequestLoadMoreListener() {
				@Override
				public void onLoadMoreRequested() {
					// Appends (loadType 1) the page that pageIndex currently names.
					loadData(1, pageIndex);
				}
			});
		}
		if(!nestedScrollEnabled){
			mRecyclerView.setNestedScrollingEnabled(false);
		}
	}

	protected RecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	protected OrangeSwipeRefreshLayout getSwipeRefreshLayout() {
		return mSwipeRefreshLayout;
	}

	/**
	 * Overridable. initViews calls it before setLayoutManager, and scrollToItem and refreshTopic
	 * rely on the first-visible position of this LinearLayoutManager.
	 */
	public void createLayoutManager(){
		layoutManager =new LinearLayoutManager(getContext());
	}

	/*
	 * init the recyclerview's adapter
	 * */
	protected abstract void initAdapter();

	protected StatefulAdapter<T> getAdapter2() {
		return adapter;
	}
	
	protected void initItemAnimator() {
		getRecyclerView().setItemAnimator(new LiveItemAnimator());
	}
	
	/**
	 * 添加分割线
	 */
	protected void addItemDecoration2() {
		if (itemDecoration == null) {
			itemDecoration = new DividerItemDecoration(getContext());
		}
		mRecyclerView.addItemDecoration(itemDecoration);
	}


	/**
	 * 加载缓存
	 * */
	protected void loadCache() {
		// A missing or empty cached list leaves the adapter untouched. The cast to List<T> is
		// unchecked.
		List<?>  data = RxFastCache.getList(cacheKey, getEntityClass());
		if(!ListUtils.isEmpty(data)){
			getAdapter2().setData((List<T>) data);
		}
	}


	/**
	 * Does nothing without a cache key. loadData calls it only with a freshly loaded first page,
	 * so the cache holds the latest page-one result.
	 */
	protected void cacheList(List<T> data) {
		if (!TextUtils.isEmpty(cacheKey)) {
			RxFastCache.put(cacheKey, data);
		}
	}

	public String getCacheKey() {
		return cacheKey;
	}
	
	@Override
	public void refresh() {
		super.refresh();

        // Passing true also scrolls the list back to the top before reloading.
        setRefreshing2(true);
	}

	/**
	 * 滚动到item
	 * @param position
	 */
	public void scrollToItem(int position) {
		// Positions outside 0..itemCount-1 are ignored. Within 25 rows of the first visible row
		// the scroll is animated, otherwise it jumps: with row 3 first visible, target 20 animates
		// and target 40 jumps.
		if (layoutManager != null && mRecyclerView != null && position > -1 && position < adapter.getItemCount()) {
			if (Math.abs(layoutManager.findFirstVisibleItemPosition() - position) < 25) {
				mRecyclerView.smoothScrollToPosition(position);
			} else {
				mRecyclerView.scrollToPosition(position);
			}
		}
	}

	public void setInitialPosition(int position) {
		// Read only in initViews, so this must be called before views are created.
		hasInitialPosition=true;
		initialPosition = position;
	}


	public void setCacheKey(String key) {
		this.cacheKey = key;
	}
	
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	
	protected void setLoadMoreEnabled(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
	}
	
	public void setRefreshEnabled(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
		// Touches the bound layout directly, so it must be called after views are bound.
		mSwipeRefreshLayout.setEnabled(refreshEnabled);
	}
	
	/**
	 * Attaches the same load-more listener initViews installs, for subclasses that turned
	 * load-more off at start.
	 */
	public void setLoadMoreListener() {
		getAdapter2().setLoadMoreListenerChecked(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadData(1, pageIndex);
			}
		});
	}

	public void onKeywordChanged(String newText) {
	}

	public void updateEmptyView() {
		// Hides the host's right title text when the list is empty and shows it otherwise; does
		// nothing outside a SimpleActivity or before the adapter exists.
		if(getHostActivity() instanceof SimpleActivity && adapter!=null){
			if(adapter.getData().size()==0){
				((SimpleActivity) getHostActivity()).getRightText().setVisibility(View.GONE);
			}
			else {
				((SimpleActivity) getHostActivity()).getRightText().setVisibility(View.VISIBLE);
			}
		}
	}


	protected void showLoadFailed() {
		getAdapter2().setFailedView();
	}

	protected void onPageEnd() {
		// The server reported the last page, so the adapter shows its end-of-list state.
		getAdapter2().loadMoreEnd();
	}

	protected void onForbidden() {
		if(getAdapter2()!=null){
			// Marks load-more as failed; loadData also calls this when there is no network.
			getAdapter2().failLoadMore();
		}
	}

	private Class<T> getEntityClass() {
		if (entityClass != null) {
			return entityClass;
		}
		// Resolves T from this subclass's generic declaration and keeps it for later calls.
		return entityClass = JsonUtil.getEntityClass(getClass());
	}


	protected void stopRefreshing() {
		if (getSwipeRefreshLayout() != null) {
			getSwipeRefreshLayout().setRefreshing(false);
		}
		// Clearing the flag lets the next setRefreshing2 call start a reload.
		refreshing = false;
	}


	public void setRefreshing2(boolean goTop) {
		// A call made while a reload is still running returns at once, so pull-to-refresh during a
		// load does nothing.
		if (refreshing) {
			return;
		}
		refreshing = true;
		// The spinner shows only when refresh is enabled and the adapter holds data. The
		// load below runs either way.
		if (mSwipeRefreshLayout != null && getAdapter2()!=null && !getAdapter2().isDataEmpty() && refreshEnabled) {
			mSwipeRefreshLayout.setRefreshing(true);
		}

		if (goTop) {
			refreshTopic();
		}
		// Restarting at page 1 with loadType 0 makes the reply replace the list instead of
		// appending to it.
		pageIndex = 1;
		loadData(0, pageIndex);
	}

	/**
	 * 滚动到第一条
	 */
	@Override
	public void refreshTopic() {
		// Scrolls only when there is data. Within the first 25 rows it animates to row 0, skipping
		// this when row 0 is the only visible row. Further down it first jumps to row 10, so the
		// animated scroll covers about ten rows.
		if ( layoutManager != null && mRecyclerView!=null && getAdapter2()!=null &&  !getAdapter2().isDataEmpty()) {
			if (layoutManager.findFirstVisibleItemPosition() < 25) {
				if (layoutManager.findFirstVisibleItemPosition() != 0 || layoutManager.findLastVisibleItemPosition() != 0) {
					mRecyclerView.smoothScrollToPosition(0);
				}
			} else {
				mRecyclerView.scrollToPosition(10);
				mRecyclerView.smoothScrollToPosition(0);
			}
		}
	}

	/**
	 * Hook for the page parameter. The default sends the page number as text, and an empty result
	 * leaves the parameter out.
	 */
	protected String formatParam(String param) {
		return String.valueOf(param);
	}
	
	protected String formatTids(String param) {
		// Default sends no tids parameter, because loadData skips empty values.
		return null;
	}

	/*
     * 解析加载到的数据
     * */
	protected  List<T> parseResult(final int loadType, Result result){
		// Parses result.value as a JSON array of the entity class; loadType is passed for
		// overrides.
		List<T> data = JsonUtil.parseArray(result.value, getEntityClass());
		return data;
	}

	/*
     * 数据加载完毕回调
     * */
	protected void onDataLoaded(List<T> data){

	}

	/**
	 * Hook called from onTerminate after stopRefreshing and any reloadData.
	 */
	protected  void onRequestEnd(){

	}

	/**
	 * loadType 0 replaces and caches the list; any other value appends. Parameters come from
	 * buildParams, then page and tids when supportsTids is true, then the auto-request marker.
	 */
	public void loadData(final int loadType, int page) {
		HashMap<String, String> params = buildParams();
		if (supportsTids()) {
			String param = formatParam(String.valueOf(page));
			if(!TextUtils.isEmpty(param)){
				params.put("page", param);
			}
			String tids = formatTids(String.valueOf(page));
			if(!TextUtils.isEmpty(tids)){
				params.put("tids", tids);
			}
		}
		if (isAutoRequest()) {
            // With the default isAutoRequest, clearing needRefresh means only the next request
            // carries the automatic-request marker.
            needRefresh = false;
            params.put("systemAutoRequestStatus", "1");
        }
		ApiClient.getApiService().getMap(params).compose(createHelper()).compose(RxSchedulers.<Result>ioMainObservableTransformer()).doOnNext(new ResultConsumer<Result>() {
			@Override
			public void next(Result t) throws Exception {
				// Subclass hooks and the shared result handler run before the action is examined.
				onResultReceived(t);
				ResultHandler.handleResult(getContext(), t);
				onResponse();
				// Actions other than these four leave the adapter and pageIndex unchanged.
				if (TextUtils.equals("empty", t.action)) {
					showEmpty(t.value);
				} else if (TextUtils.equals("page_end", t.action)) {
					onPageEnd();
				} else if(TextUtils.equals("forbid", t.action)){
					onForbidden();
                } else if(TextUtils.equals("display_success", t.action)){
                	List<T> data=parseResult(loadType, t);
					// The first page replaces the adapter data and is cached, and onDataLoaded is
					// called; later pages are only appended.
					if (loadType == 0) {
						getAdapter2().setData(data);
						cacheList(data);
						onDataLoaded(data);
					} else {
						getAdapter2().addData(data);
					}
					// Advances only after a successful page, so a failed load-more asks for the
					// same page again.
					pageIndex++;
                }
			}

			@Override
			public void onUnNetwork(Result result) throws Exception {
				super.onUnNetwork(result);
				// No network is handled like a forbidden reply: load-more is marked failed.
				onForbidden();
			}
		}).subscribe(new NoopSubscriber<Result>() {

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				if(getAdapter2()!=null){
					// Null-checked because the adapter is assigned only in initAdapter.
					getAdapter2().failLoadMore();
				}
			}

			@Override
			public void onTerminate() {
				super.onTerminate();
				// Runs at the end of every request; a full reload also calls reloadData on the
				// adapter.
				stopRefreshing();
				if (loadType == 0 && getAdapter2()!=null) {
					getAdapter2().reloadData();
				}
				onRequestEnd();
			}
		});
	}

	/*
     * 构造请求参数
     * */
	protected abstract HashMap<String, String> buildParams();

	protected void onResponse() {

    }

	protected void onResultReceived(Result result) {

    }
    
    /**
     * Returning false stops page and tids from being sent, leaving only the values from
     * buildParams.
     */
    protected boolean supportsTids() {
        return true;
    }

    protected boolean isAutoRequest() {
	    // Defaults to the inherited needRefresh flag, which loadData clears after it tags a
	    // request.
	    return needRefresh;
    }

	public void setAutoLoad(boolean autoLoad) {
		// Read only in initViews, so this takes effect only before views are created.
		this.autoLoad = autoLoad;
	}
	protected void showEmpty(String message) {
		// Shows the adapter's empty view with the text the server sent in result.value.
		getAdapter2().showEmptyViewWithText(message);
	}

	@Override
	protected void initData() {
		// First load is page 1 without scrolling to the top.
		setRefreshing2(false);
	}

	@Override
	public void onRefresh() {
		refresh();
	}
}
