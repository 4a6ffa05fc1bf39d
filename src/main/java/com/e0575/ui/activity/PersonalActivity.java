/*
 * Provides a base screen for a swipe-refreshable, paged list of one item type T. Subclasses supply
 * the URL, extra request parameters, JSON parsing, item layout, row binding and item clicks.
 * refresh reloads page 1 and replaces mData. loadMore fetches the next page and appends it, and it
 * fires from the footer or when scrolling stops at the last row. The ListViewLoadingMore footer
 * holds the shared loading state that keeps the two requests from overlapping.
 */
package com.e0575.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.e.utils.Util;
import com.e0575.base.BaseActivity;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.view.ListViewLoadingMore;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class PersonalActivity<T> extends BaseActivity implements
	SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    
    protected String mUid;
    
	private TextView mTvBack;
	protected TextView mTvOther;
	private TextView mTvtitle;
	private ListViewLoadingMore mLvfooter;
	
	protected SwipeRefreshLayout mSwipeLayout;
	protected ListView mLvList;
	
	/**
	 * Number of the last page requested. It goes back to 1 on refresh and is rolled back when a
	 * load-more fails, so a retry asks for the same page again.
	 */
	private int mPage = 1;
	
	protected List<T> mData = new ArrayList<T>();
	/**
	 * Created on the first successful refresh that returns data, then reused with
	 * notifyDataSetChanged.
	 */
	protected BaseAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		// mUid is read before initdata, so subclasses can use it in addParams for the first
		// request.
		mUid = Util.getCurrentUid();
		initView();
		initdata();
	}

	private void initdata() {
		showLoadingView();
		refresh();
	}
	
	/**
	 * Besides showing the title, tapping it scrolls the list back to the first row.
	 */
	protected void setTitle(String title) {
		mTvtitle.setText(title);
		mTvtitle.setVisibility(View.VISIBLE);
		mTvtitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLvList.setSelection(0);
			}
		});
	};

	private void initView() {
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl_container);
		mLvList = (ListView) findViewById(R.id.lv_list);
		mTvBack = (TextView) findViewById(R.id.tv_back);
		mTvtitle = (TextView) findViewById(R.id.tv_title);
		mTvOther = (TextView) findViewById(R.id.tv_other);

		initListView();
		mTvBack.setOnClickListener(this);
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListViewItemClick(parent, view, position, id);
						}
					});
		mLvList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more fires only once scrolling has stopped and the last adapter position is
				// visible, not on every scroll frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(R.color.orange_theme, R.color.white,
				R.color.orange_theme, R.color.white);

		mLvfooter = new ListViewLoadingMore(ctx, mLvList, mSwipeLayout);
		mLvfooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The footer stays hidden until a load-more shows it; refresh hides it again.
		mLvfooter.getRootView().setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	/**
	 * 刷新数据
	 */
	private void refresh() {
		// A refresh that arrives while another is running is dropped, and the footer's refreshing
		// flag is set in onStart and cleared on success or failure.
		if (!mLvfooter.isRefreshing()) {
			mLvfooter.getRootView().setVisibility(View.GONE);
			mPage = 1;

			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("page", String.valueOf(mPage));
			addParams(params);

			loadData(HttpRequest.HttpMethod.GET, getUrl(), params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							mLvfooter.setRefreshing(true);
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							mLvfooter.setRefreshing(false);
							String result = parseResult(arg0.result);
							// The reply "empty" clears the list and still counts as a successful
							// load, so the first-load spinner is dismissed. Any other non-empty
							// reply is parsed as page 1.
							if ("empty".equals(result)) {
								if (mData != null && mAdapter != null) {
									mData.clear();
									mAdapter.notifyDataSetChanged();
								}
								if (!isLoadSuccess) {
									dismissLoadingView();
								}
								isLoadSuccess = true;
							} else if (!"".equals(result)) {
								try {
									List<T> data = parseJSON(result);
									if (mData == null) {
										mData = data;
									} else {
										mData.clear();
										mData.addAll(data);
									}
									if (mAdapter == null) {
										mAdapter = new PersonalAdapter(
												mData, getItemRes(), ctx);
										mLvList.setAdapter(mAdapter);
									} else {
										mAdapter.notifyDataSetChanged();
									}
									// isLoadSuccess makes the full-screen loading view be
									// dismissed only after the first successful load, not on later
									// refreshes.
									if (!isLoadSuccess) {
										dismissLoadingView();
									}
									isLoadSuccess = true;
									mLvfooter.showDataMore();
								} catch (Exception e) {
									// A parse failure keeps the old list and leaves the loading
									// view up if nothing has loaded yet.
									e.printStackTrace();
								}
							} else {
								if (mData != null && mAdapter != null) {
									mData.clear();
									mAdapter.notifyDataSetChanged();
								}
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							mLvfooter.setRefreshing(false);
						}
					});
		}
	}

	/**
	 * 加载更多内容
	 */
	private void loadMore() {
		// Only starts when the footer reports state 0; otherwise a load is already running or the
		// list is marked full.
		if (mLvfooter.getState() == 0) {

			mLvfooter.getRootView().setVisibility(View.VISIBLE);
			mPage++;

			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("page", String.valueOf(mPage));
			addParams(params);

			loadData(HttpRequest.HttpMethod.GET, getUrl(), params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							mLvfooter.showDataLoading();
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

							String result = parseResult(arg0.result);
							// "pageEnd" marks the list as complete and keeps mPage where it is, so
							// further scrolls send no more requests.
							if ("pageEnd".equals(result)) {
								mLvfooter.showListDataFull();
							} else if (!"".equals(result)) {
								try {
									List<T> data = parseJSON(result);
									mData.addAll(data);
									mAdapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
									// Undoes the increment: if page 3 fails to parse, mPage
									// returns to 2 and the next attempt asks for page 3 again.
									mPage--;
								} finally {
									mLvfooter.showDataMore();
								}
							} else {
								mPage--;
								mLvfooter.showDataMore();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							mLvfooter.showDataMore();
							mPage--;
						}
					});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}
	
	/**
	 * Subclasses add their own query parameters here; each request already holds "page".
	 */
	abstract void addParams(RequestParams params);

	abstract String getUrl();

	abstract List<T> parseJSON(String result);

	abstract int getItemRes();
	
	abstract void bindListView(View convertView, T data, int position,
			JustinBaseAdapter<T> adapter);

	abstract void onListViewItemClick(AdapterView<?> parent, View view,
			int position, long id);
	
	/**
	 * Passes row binding to the subclass's bindListView, together with the adapter itself.
	 */
	private class PersonalAdapter extends JustinBaseAdapter<T> {

		public PersonalAdapter(List<T> data, int resItemLayout, Context context) {
			super(data, resItemLayout, context);
		}

		@Override
		public void bindView(View convertView, T data, int position) {
			bindListView(convertView, data, position, this);
		}
	}
}
