/*
 * Drives a paged, pull-to-refresh list screen. onCreate reads the logged-in user's fields, wires
 * the views, then shows a loading view and fetches page 1. A pull-down calls refresh, which
 * requests page 1 and replaces mData. Stopping at the list bottom or tapping the footer calls
 * loadMore, which requests the next page and appends to mData. Subclasses supply the URL, extra
 * query parameters, JSON parsing and the adapter. mPage and the footer's refreshing flag and state
 * tie the two request paths together.
 */
package com.e0575.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.e.utils.ImageUtils;
import com.e0575.view.ListViewLoadingMore;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener {

	protected SwipeRefreshLayout mSwipeLayout;
	protected ListView mLvList;
	protected ListViewLoadingMore mLvfooter;
	protected BaseAdapter mAdapter;
	/**
	 * refresh clears and refills this same list, and loadMore appends to it. The adapter from
	 * getAdapter is built over it, so changing it in place and calling notifyDataSetChanged
	 * updates the view without a new adapter.
	 */
	protected List<T> mData = new ArrayList<T>();
	
	protected TextView mTvBack,mTvOther,mTvTitle,mTvOtherLeft;
	
	/**
	 * Number of the last requested page. refresh resets it to 1; loadMore raises it before sending
	 * and lowers it again when the request fails, returns "" or fails to parse, so a retry asks
	 * for the same page. Example: after page 3 loads, a failed load of page 4 drops mPage back to
	 * 3, and the next scroll requests 4 again.
	 */
	private int mPage = 1;
	
	protected AbsListView.OnScrollListener mDefaultScrollListener;
	
	protected String mUid,mUserName,mIcon;
	protected boolean bLogin=false;
	protected boolean isShowToast  = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // The order matters: the refresh run by initdata uses mLvfooter, which initView creates
        // through initListView.
        initUserInfo();
        initView();
        initdata();
	}
	
	protected void initdata(){
		showLoadingView();
		refresh();
	}
	
	protected void initUserInfo(){
		if(!app.isLogin()){
			bLogin = false;
		}else{
			bLogin = true;
			mUid = app.appUserInfo.getBbsUid();
			mUserName = app.appUserInfo.getBbsUserName();
			mIcon = app.appUserInfo.getBbsUserIcon();
		}
	}
	
	protected void  initView(){
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl_container);
		mLvList = (ListView) findViewById(R.id.lv_list);
		
		mTvBack =(TextView) findViewById(R.id.tv_back);
		mTvOther =(TextView) findViewById(R.id.tv_other);
		mTvTitle =(TextView) findViewById(R.id.tv_title);
		
		mTvOtherLeft = (TextView) findViewById(R.id.tv_other_left);
		
		// Tapping the title jumps the list back to its first row.
		mTvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLvList.setSelection(0);
			}
		});
		
		initListView();
		mTvBack.setOnClickListener(this);
		
	}
	
	private PauseOnScrollListener pauseOnScrollListener ;
	
	protected void initListView(){
		// Wraps the bottom-detection listener in the image loader's PauseOnScrollListener, so
		// image loading pauses during a fling while loadMore still fires. Subclasses can fetch the
		// wrapper through getScrollListener.
		pauseOnScrollListener = new PauseOnScrollListener( ImageUtils.imageLoader, false, true, new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last position visible. For example,
				// with 21 rows (positions 0 to 20), a last visible position of 20 equals 21 - 1,
				// so the next page is requested.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1){
					loadMore();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		}) ;
		
		mLvList.setOnScrollListener(pauseOnScrollListener);
		
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.theme_orange, R.color.white);
		
		mLvfooter = new ListViewLoadingMore(ctx, mLvList, mSwipeLayout);
		mLvfooter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The footer stays hidden until loadMore shows it, and refresh hides it again.
		mLvfooter.getRootView().setVisibility(View.GONE);
	}
	
	
	protected AbsListView.OnScrollListener getScrollListener() {
		return pauseOnScrollListener;
	}
	
	@Override
	public void onRefresh() {
		refresh();
	}
	
	
	protected void refresh(){
		// A refresh already in flight blocks a second one. onStart sets the refreshing flag, and
		// both onSuccess and onFailure clear it.
		if(!mLvfooter.isRefreshing()){
			mLvfooter.getRootView().setVisibility(View.GONE);
			mPage = 1;
			// Query values are encoded as gb2312. page goes in first, before the subclass adds its
			// own parameters.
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
					// The value parseResult returns is compared with the markers "empty" and "".
					// An empty string ends handling without touching the list.
					String result = parseResult(response.result,isShowToast);
					if("empty".equals(result)){
						onDataEmpty();
					}
					if ("".equals(result))
						return;

					try {
						List<T> data = parseJSON(result);
						// Cleared and refilled rather than replaced, so an existing adapter keeps
						// pointing at the same list.
						if(mData == null){
							mData = data;
						}else{
							mData.clear();
							mData.addAll(data);
						}
					
						// The adapter is created on the first successful parse; later refreshes
						// only notify it.
						if(mAdapter == null){
							mAdapter = getAdapter(mData);
							mLvList.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
						// The loading view shown by initdata is dismissed only on the first
						// load, here or in the catch below when the result fails to parse.
						if(!isLoadSuccess)
							dismissLoadingView();
						isLoadSuccess = true;
						// Resets the footer after a page-1 reload.
						mLvfooter.showDataMore();
						onRefreshDataBack();
					} catch (Exception e) {
						e.printStackTrace();
						if(!isLoadSuccess)
							dismissLoadingView();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					mLvfooter.setRefreshing(false);
				}
			});
		}
	}
	
	protected void onDataEmpty(){
		
	}
	
	/**
	 * 刷新数据成功后调用
	 */
	protected void onRefreshDataBack(){};
	
	protected void loadMore(){
		
		// Proceeds only when the footer's getState returns 0. onStart switches the footer to
		// showDataLoading, and the callbacks set it back with showDataMore or showListDataFull.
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
					mLvfooter.showDataMore();
					String result = parseResult(response.result);
					// On "pageEnd" the footer shows the full-list state and mPage stays on the
					// page just requested.
					if("pageEnd".equals(result)){
						mLvfooter.showListDataFull();
						return;
					}
					if ("".equals(result)){
						mPage--;
						return;
					}

					try {
						List<T> data = parseJSON(result);
						// Appends to the list filled by refresh and relies on mAdapter having been
						// set by that refresh.
						mData.addAll(data);
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
						mPage--;
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					mLvfooter.showDataMore();
					// Steps back so the same page is requested next time.
					mPage--;
				}
			});
		}
	}
	
	protected abstract void addParams(RequestParams params);
	
	protected abstract String getUrl();
	
	protected abstract List<T> parseJSON(String result);
	
	protected abstract BaseAdapter getAdapter(List<T> data);

	/**
	 * Only tv_back is handled here, closing the screen; subclasses can override this to handle
	 * other views.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.tv_back:
			finish();
			break;
		}
	}
	
}
