/*
 * Shows the paged thread list of one forum, identified by fid. loadCacheData fills the list from
 * the JSON last saved under a key built from fid. refresh fetches page 1, replaces the list and
 * rewrites that cache. loadMore fetches the next page when scrolling stops at the bottom or the
 * footer is tapped, and appends the result. All paths share mDate, mAdapter, page and the footer
 * state, and initView must run first because it injects the views.
 */
package com.e0575.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.CommunityData;
import com.e.entity.community.CommunityThread;
import com.e.views.adapter.CommunityThreadListAdapter;
import com.e0575.ui.activity.ThreadActivity;
import com.e0575.util.SharePrefUtil;
import com.e0575.view.ListViewLoadingMore;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class HomeBBSPage extends BaseHomePage{
	@ViewInject(R.id.lv_list)
	private ListView mLvMain;
	@ViewInject(R.id.srl_container)
	private SwipeRefreshLayout mSwipeLayout;
	//分页
	private int page = 1;
	/**
	 * Set only when a refresh response arrives. 0 means never refreshed, which onResume treats as
	 * no automatic refresh.
	 */
	private long mLastRefreshTime;
	private ListViewLoadingMore mLvfooter;
	//列表数据
	private List<CommunityThread> mDate;
	private BaseAdapter mAdapter;
	/**论坛ID*/
	private String fid = "11" ;
	public HomeBBSPage(Context context, String fid) {
		super(context);
		this.fid = fid;
	}
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.page_base_list, null);
		// Injection fills mLvMain and mSwipeLayout, which initListView needs.
		ViewUtils.inject(this, view);
		initListView();
		return view;
	}
	@Override
	public void loadCacheData() {
		// Same key that refresh writes. The empty default means nothing is cached, and the loading
		// view stays up.
		String cache = SharePrefUtil.getString(ctx, "http://client.e0575.com/app.php?c=thread&a=forumThreadList&fid=" +fid , "");
		if(!"".equals(cache)){
			try{
				CommunityData data = JSON.parseObject(cache, CommunityData.class);
				if(mDate == null){
					mDate = data.getList();
				}else{
					mDate.clear();
					mDate.addAll(data.getList());
				}
				dismissLoadingView();
				if(mAdapter == null){
					mAdapter = new CommunityThreadListAdapter(ctx, mDate);
					mLvMain.setAdapter(mAdapter);
				}else{
					mAdapter.notifyDataSetChanged();
				}
				// Marks the page as loaded, so a later refresh skips dismissLoadingView.
				isLoadSuccess = true;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	private void initListView() {
		mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int headViewCount = mLvMain.getHeaderViewsCount();
				// Positions count header views, so they are subtracted to index mDate. For
				// example, with one header, position 1 maps to index 0.
				CommunityThread date = mDate.get(position-headViewCount);
				Intent intent = new Intent(ctx, ThreadActivity.class);
				intent.putExtra("tid", date.getTid());
				ctx.startActivity(intent );
			}
		});
		mLvMain.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes any header and footer views. For example, with 20 rows plus
				// the footer, the count is 21, and the last visible position must be 20 to
				// trigger.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1){
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		mSwipeLayout.setColorScheme(R.color.orange_theme, R.color.white, R.color.orange_theme, R.color.white);
		
		mLvfooter = new ListViewLoadingMore(ctx, mLvMain, mSwipeLayout);
		mLvfooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Hidden until the first refresh or load-more makes it visible.
		mLvfooter.getRootView().setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		long curTime = System.currentTimeMillis();
		// Skips the refresh when the page was never refreshed or the last refresh was at most
		// 600000 ms ago. For example, resuming 11 minutes later calls doRefresh.
		if(mLastRefreshTime == 0 || curTime - mLastRefreshTime <= 10 * 60 * 1000){
			
		}else{
			doRefresh();
		}
	}
	private void refresh() {
		// The footer's refreshing flag is set in onStart and cleared on success or failure, so
		// overlapping refreshes are dropped.
		if(mLvfooter.isRefreshing()){
			return;
		}
		mLvfooter.getRootView().setVisibility(View.VISIBLE);
		page = 1;
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("fid", fid);
		params.addQueryStringParameter("page", String.valueOf(page));
		loadData(HttpRequest.HttpMethod.GET, "http://api.forum.example/app.php?c=thread&a=forumThreadList", params , new RequestCallBack<String>() {
			@Override
			public void onStart() {
				mLvfooter.setRefreshing(true);
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Recorded even if the body turns out empty.
				mLastRefreshTime = System.currentTimeMillis();
				mLvfooter.setRefreshing(false);
				String jsonData = parseResult(responseInfo.result);
				if(!"".equals(jsonData)){
					try{
						CommunityData data = JSON.parseObject(jsonData,CommunityData.class);
						// Saved only after parsing succeeds, so a body that cannot be parsed never
						// replaces the cache.
						SharePrefUtil.saveString(ctx, "http://client.e0575.com/app.php?c=thread&a=forumThreadList&fid=" +fid , jsonData);
						if(mDate == null){
							mDate = data.getList();
						}else{
							mDate.clear();
							mDate.addAll(data.getList());
						}
						if(mAdapter == null){
							mAdapter = new CommunityThreadListAdapter(ctx, mDate);
							mLvMain.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
						// The loading view may already be gone after a cache load.
						if(!isLoadSuccess){
							dismissLoadingView();
						}
						isLoadSuccess = true;
						mLvfooter.showDataMore();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mLvfooter.setRefreshing(false);
			}
		});
	}
	private void loadMore() {
		// 0: footer idle, ready to load more
		if(mLvfooter.getState() != 0){
			return;
		}
		mLvfooter.getRootView().setVisibility(View.VISIBLE);
		// For example, after a refresh, page goes from 1 to 2 before the request.
		page++;
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("fid", fid);
		params.addQueryStringParameter("page", String.valueOf(page));
		loadData(HttpRequest.HttpMethod.GET, "http://api.forum.example/app.php?c=thread&a=forumThreadList" , params , new RequestCallBack<String>() {
			@Override
			public void onStart() {
				mLvfooter.showDataLoading();
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonData = parseResult(responseInfo.result);
				// On the last page, page stays incremented and the footer shows that the list is
				// complete.
				if("pageEnd".equals(jsonData)){
					//到最后一页了
					mLvfooter.showListDataFull();
				}else{
					if(!"".equals(jsonData)){
						try{
							CommunityData data = JSON.parseObject(jsonData,CommunityData.class);
							dismissLoadingView();
							// Relies on an earlier refresh or cache load having created mDate and
							// mAdapter.
							mDate.addAll(data.getList());
							mAdapter.notifyDataSetChanged();
						}catch(Exception e){
							e.printStackTrace();
							// Rolls back, for example from 3 to 2, so the next attempt asks for
							// the same page. The finally block still resets the footer before
							// returning.
							page--;
							return;
						}finally{
							mLvfooter.showDataMore();
						}
						
					}else{
						// An empty body resets the footer to idle so paging can continue.
						page--;
						mLvfooter.showDataMore();
					}
				} 
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				page--;
				mLvfooter.showDataMore();
			}
		});
	}
	
	@Override
	public void initData() {
		doRefresh();
	}
	
	/**
	 * Shows the swipe spinner and scrolls to the top before requesting page 1.
	 */
	private void doRefresh() {
		mSwipeLayout.setRefreshing(true);
		mLvMain.setSelection(0);
		refresh();
	}
	@Override
	protected void processClick(View view) {}

	@Override
	public void reloadData() {
		doRefresh();
	}
	@Override
	public ListView getListView() {
		return mLvMain;
	}
}
