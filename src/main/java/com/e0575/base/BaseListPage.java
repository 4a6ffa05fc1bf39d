/*
 * Builds a paged list page on BasePage that fills a ListView from a paginated GET endpoint.
 * initView inflates the layout and wires item clicks, bottom-of-list detection, pull-to-refresh
 * and a loading footer. initData and reloadData both run refresh, which fetches page 1 and
 * replaces mData, while loadMore fetches the next page and appends to it. Subclasses supply the
 * URL, extra parameters, JSON parsing, item layout and per-row binding, which the inner
 * BaseListAdapter forwards to bindListView. An "empty" reply shows a fail view with a retry action
 * and disables pull-to-refresh until a later non-empty refresh turns it back on.
 */
package com.e0575.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alex.e.R;
import com.e0575.view.ListViewLoadingMore;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListPage<T> extends BasePage{
	
	protected RelativeLayout mRlParent;
	protected SwipeRefreshLayout mSwipeLayout;
	protected ListView mListView;
	protected ListViewLoadingMore mLvfooter;
	protected BaseAdapter mAdapter;
	/**
	 * The same list object is kept across refreshes and handed to BaseListAdapter, so refresh
	 * clears and refills it in place.
	 */
	protected List<T> mData = new ArrayList<T>();
	
	/**
	 * Number of the last requested page. refresh resets it to 1; loadMore raises it before each
	 * request and lowers it again when that request fails, returns "" or fails to parse, so the
	 * next attempt asks for the same page.
	 */
	private int mPage = 1;
	
	public BaseListPage(Context paramContext) {
		 super(paramContext);
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.page_base_list, null);
		mRlParent = (RelativeLayout) view.findViewById(R.id.rl_parent);
		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_container);
		mListView = (ListView) view.findViewById(R.id.lv_list);
		// Must run after these lookups, because it registers listeners on mListView and
		// mSwipeLayout and builds the footer around them.
		initListView();
		return view;
	}
	
	/**
	 * 设置列表背景色
	 * @param color
	 */
	public void setParentLayout(int color){
		mSwipeLayout.setBackgroundColor(color);
	}
	
	/**
	 * 去除列表的分割线
	 */
	public void setListDividerDisabled(){
		mListView.setDividerHeight(0);
		// The color value 0xffffff has zero alpha, so together with zero height no line is drawn
		// between rows.
		mListView.setDivider(new ColorDrawable(0xffffff));
	}
	
	protected abstract void onListViewItemClick(AdapterView<?> parent, View view, int position, long id);
	
	protected void initListView(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListViewItemClick(parent, view, position, id);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only an idle stop with the last position visible triggers loadMore. For example,
				// with 10 rows, a last visible position of 9 equals 10 - 1.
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
		// The progress indicator alternates between the two color resources.
		mSwipeLayout.setColorScheme(R.color.orange_theme, R.color.white,R.color.orange_theme, R.color.white);
		
		mLvfooter = new ListViewLoadingMore(ctx, mListView, mSwipeLayout);
		mLvfooter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 列表已加载且为空时不加载更多
				if(mAdapter==null || mAdapter.getCount()!=0){
					loadMore();
				}
			}
		});
		mLvfooter.getRootView().setVisibility(View.GONE);
	}
	
	/**
	 * 绑定列表项视图
	 */
	protected abstract void bindListView(View convertView, T data, int position,
			JustinBaseAdapter<T> adapter);
	
	/**
	 * Row adapter over mData that leaves view binding to the page's bindListView. It passes itself
	 * along so the binder can reach the adapter.
	 */
	public class BaseListAdapter extends JustinBaseAdapter<T>{

		public BaseListAdapter(List<T> data, int ResItemLauout, Context ctx) {
			super(data, ResItemLauout, ctx);
		}

		@Override
		public void bindView(View convertView, T data, int position) {
			bindListView(convertView, data, position, this);
		}
		
	}
	
	
	protected void loadMore(){
		
		// Proceeds only when the footer's getState returns 0; the scroll listener and footer taps
		// both end up here.
		if(mLvfooter.getState() == 0){
		
			mLvfooter.getRootView().setVisibility(View.VISIBLE);
			mPage++;
			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("page", String.valueOf(mPage));
			addParams(params);
			
			loadData(HttpRequest.HttpMethod.GET, getUrl(), params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					mLvfooter.showDataLoading();
					super.onStart();
				}
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					String result = parseResult(response.result);
					// "pageEnd" puts the footer in its full-list state and leaves mPage on the
					// page just requested.
					if("pageEnd".equals(result)){
						mLvfooter.showListDataFull();
					}else if ("".equals(result)){
						mLvfooter.showDataMore();
						mPage--;
					}else{
						try {
							List<T> data = parseJSON(result);
							mData.addAll(data);
							mAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							mPage--;
						}finally{
							mLvfooter.showDataMore();
						}
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					mLvfooter.showDataMore();
					mPage--;
				}
			});
		}
	}
	
	/**
	 * 添加请求参数
	 */
	protected abstract void addParams(RequestParams params);
	
	/**
	 * 获取请求地址
	 */
	protected abstract String getUrl();
	
	/**
	 * 获取列表的Item布局
	 */
	protected abstract int getItemRes();
	
	@Override
	public void reloadData() {
		// Starts refresh before BasePage's own reloadData runs.
		refresh();
		super.reloadData();
	}
	
	protected void refresh(){
		// A refresh already in flight blocks a second one. onStart sets the footer's refreshing
		// flag, and both onSuccess and onFailure clear it.
		if(!mLvfooter.isRefreshing()){
			mLvfooter.getRootView().setVisibility(View.GONE);
			mPage = 1;
			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("page", String.valueOf(mPage));
			addParams(params);
			
			loadData(HttpRequest.HttpMethod.GET, getUrl(), params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					mLvfooter.setRefreshing(true);
					super.onStart();
				}
				@Override
				public void onSuccess(ResponseInfo<String> response) {
				    mLvfooter.setRefreshing(false);
					String result = parseResult(response.result);
					
					// "empty" goes to onDataEmpty, "" is ignored, and any other result is parsed
					// as a new page 1.
					if("empty".equals(result)){
						onDataEmpty();
					}else if (!"".equals(result)){
						// Undoes onDataEmpty: clears any fail view and turns pull-to-refresh back
						// on.
						dismissLoadFailView();
						mSwipeLayout.setEnabled(true);
						try {
							List<T> data = parseJSON(result);
							if(mData == null){
								mData = data;
							}else{
								mData.clear();
								mData.addAll(data);
							}
						
							if(mAdapter == null){
								// The adapter is built on the first parsed refresh, using
								// getItemRes as the row layout; later refreshes only notify it.
								mAdapter = new BaseListAdapter(mData, getItemRes(), ctx);
								mListView.setAdapter(mAdapter);
							}else{
								mAdapter.notifyDataSetChanged();
							}
							// The loading view is dismissed only on the first refresh, here or in
							// the catch below when the result fails to parse.
							if(!isLoadSuccess)
								dismissLoadingView();
							isLoadSuccess = true;
							mLvfooter.showDataMore();
							onRefreshDataBack();
						} catch (Exception e) {
							e.printStackTrace();
							if(!isLoadSuccess)
								dismissLoadingView();
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					mLvfooter.setRefreshing(false);
				}
			});
		}
	}
	
	/**
	 * 数据为空时调用
	 */
	protected void onDataEmpty(){
		showLoadFailView("\u5f53\u524d\u5217\u8868\u4e3a\u7a7a", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reloadData();
			}
		});
		// Pull-to-refresh stays off while the fail view is shown; retrying goes through reloadData
		// instead.
		mSwipeLayout.setEnabled(false);
	}
	
	/**
	 * 解析返回的数据
	 */
	protected abstract List<T> parseJSON(String result);

	/**
	 * 具体加载数据
	 */
	@Override
	public void initData() {
		// The first load goes through refresh, so it always asks for page 1.
		refresh();
	}
	
	/**
	 * 刷新数据成功后调用
	 */
	protected void onRefreshDataBack(){};
	
}
