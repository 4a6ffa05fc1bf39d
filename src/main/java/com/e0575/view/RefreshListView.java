/*
 * A pull-to-refresh container that builds its own ListView and a ListViewLoadingMore footer, whose
 * state (LIST_MORE, LIST_LOADING or LIST_FULL) decides whether more data can load. A pull runs
 * doRefresh, which calls the caller's refresh listener. Coming to rest on the last row, or tapping
 * the footer, runs doLoadMore, which calls the load-more listener only in LIST_MORE and then
 * switches the footer to loading. When data arrives, the caller reports back through
 * setRefreshingComplete or setLoadMoreState.
 */
package com.e0575.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alex.e.R;
import com.e0575.util.UiUtil;

public class RefreshListView extends SwipeRefreshLayout {
	
	public static final int LIST_MORE = 0;
	public static final int LIST_LOADING = 1;
	public static final int LIST_FULL = 2;
	
	private ListView mListView;
	private ListViewLoadingMore mLvfooter;
	
	private AbsListView.OnScrollListener mScrollListener;
	
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	
	private Context mCotext;
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCotext = context;
		initListView();
		initFooter();
		addView(mListView);
		setColorSchemeResources(R.color.orange_theme);
		setBackgroundColor(Color.WHITE);
		// This uses the parent's SwipeRefreshLayout.OnRefreshListener overload. The class's own
		// setOnRefreshListener below takes a different interface and only stores the caller's
		// listener.
		setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doRefresh();
			}
		});
	}
	
	private void initFooter(){
		mLvfooter = new ListViewLoadingMore(mCotext,mListView,this);
		mLvfooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doLoadMore();
			}
		});
		mLvfooter.getRootView().setVisibility(View.GONE);
	}
	
	public void removeDivider(){
		mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(UiUtil.dip2px(0));
	}
	
	private void initListView(){
		mListView = new ListView(mCotext);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setDivider(new ColorDrawable(Color.parseColor("#dcdcdc")));
        mListView.setDividerHeight(UiUtil.dip2px(0.5f));
        mListView.setCacheColorHint(0);
        mListView.setFooterDividersEnabled(false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(mScrollListener!=null)
					mScrollListener.onScrollStateChanged(view, scrollState);
				
				// Reaching the last item while idle triggers loading the next page
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1){
					// getCount includes header and footer rows. An empty list also matches,
					// because count 0 gives -1, the same value getLastVisiblePosition returns with
					// no rows. The footer is shown even when doLoadMore does nothing.
					doLoadMore();
					mLvfooter.getRootView().setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(mScrollListener!=null)
					mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}
	
	public void doRefreshWithAnimation() {
		setRefreshing(true);
		doRefresh();
		mListView.setSelection(0);
	}
	
	public void startAnim(){
		setRefreshing(true);
	}
	
	public void doRefresh() {
		// A refresh already flagged on the footer is not started again. Without a refresh
		// listener, the footer flag is left unset.
		if(mLvfooter.isRefreshing()) return;
		if(mRefreshListener!=null){
			mRefreshListener.onRefresh();
			mLvfooter.setRefreshing(true);
			mLvfooter.getRootView().setVisibility(View.GONE);
		}
	}
	
	public void setFooterGone(){
		mLvfooter.getRootView().setVisibility(View.GONE);
	}
	
	
	public void doLoadMore(){
		// The LIST_MORE check stops a second load from starting while one is loading or after the
		// list is full.
		if(mLvfooter.getState()==LIST_MORE&&mLoadMoreListener!=null){
			mLoadMoreListener.onLoadMore();
			mLvfooter.showDataLoading();
		}
	}
	
	public int getLoadMoreState(){
		return mLvfooter.getState();
	}
	
	public void setLoadMoreState(boolean state){
		// true means more pages remain; false marks the list complete, and later load-more
		// triggers are then ignored.
		if(state){   
			mLvfooter.showDataMore();
		}else{
			mLvfooter.showListDataFull();
		}
	}
	
	public void setRefreshingComplete(){
		// This must be called after each refresh, because until then the footer's refreshing flag
		// blocks every doRefresh call.
		mLvfooter.setRefreshing(false);
		mLvfooter.showDataMore();
	}
	
	public void setOnScrollListener(AbsListView.OnScrollListener listener){
		this.mScrollListener = listener;
	}
	
	public void setSelection(int i){
		mListView.setSelection(i);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		mListView.setOnItemClickListener(listener);
		mListView.setSelector(R.drawable.selector_list_item);
	}
	
	public void addHeaderView(View v){
		// Only the first header is kept; once a header exists, later calls add nothing.
		if(mListView.getHeaderViewsCount()==0){
			mListView.addHeaderView(v);
		}
	}
	
	public void setAdapter(ListAdapter adapter){
		mListView.setAdapter(adapter);
	}
	
	public interface OnRefreshListener {
        void onRefresh();
    }
	
	public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }
	
	public interface OnLoadMoreListener {
		void onLoadMore();
    }
	
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
    }
}
