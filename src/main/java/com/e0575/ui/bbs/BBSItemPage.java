/*
 * Shows a paged list of threads fetched from the URL given to the constructor, and opens
 * ThreadActivity with the tid of a tapped thread. initData first shows the JSON cached under that
 * URL, then doRefresh asks for page 1; a successful page 1 refills mDate in place and is saved
 * back to the cache. Stopping the scroll at the last row, or tapping the footer, calls loadMore,
 * which requests the next page and appends it. The ListViewLoadingMore footer gates both loads:
 * its refreshing flag keeps refresh from overlapping itself, and loadMore runs only while its
 * getState returns 0. page is lowered again whenever a next page fails, so the same page is
 * retried.
 */
package com.e0575.ui.bbs;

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
import com.e.entity.community.CommunityThread;
import com.e.views.adapter.CommunityThreadListAdapter;
import com.e0575.base.BasePage;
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

/**
 * 
 * 讨论区（首页）每项的列表
 */
public class BBSItemPage extends BasePage {

	@ViewInject(R.id.lv_list)
	private ListView mLvMain;

	@ViewInject(R.id.srl_container)
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Footer under the list that shows load-more progress and gates the loads.
	 */
	private ListViewLoadingMore mLvfooter;

	private BaseAdapter mAdapter;
	private List<CommunityThread> mDate;
	/**
	 * Address for every request, with the page sent as a query parameter; also the cache key in
	 * SharePrefUtil.
	 */
	private String mUrl;

	private int page = 1;// 分页

	public BBSItemPage(Context context, String url) {
		super(context);
		this.mUrl = url;
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.page_base_list, null);
		ViewUtils.inject(this, view);
		initListView();
		return view;
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Header rows are counted in position, so they are subtracted to index mDate; with
				// one header, tapped position 3 maps to mDate index 2.
				int fc = mLvMain.getHeaderViewsCount();
				CommunityThread thread = mDate.get(position - fc);
				Intent intent = new Intent(ctx, ThreadActivity.class);
				intent.putExtra("tid", thread.getTid());
				ctx.startActivity(intent);
			}
		});
		mLvMain.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only once scrolling has stopped with the last row visible, not on
				// every scroll event.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		mSwipeLayout.setColorScheme(R.color.theme_orange, R.color.white,
				R.color.theme_orange, R.color.white);

		mLvfooter = new ListViewLoadingMore(ctx, mLvMain, mSwipeLayout);
		mLvfooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Hidden until the first loadMore shows it.
		mLvfooter.getRootView().setVisibility(View.GONE);
	}

	@Override
	public void reloadData() {
		doRefresh();
	}

	/**
	 * 刷新数据
	 */
	private void refresh() {
		// Skipped while an earlier refresh is running; onStart sets the flag, and success or
		// failure clears it.
		if (!mLvfooter.isRefreshing()) {
			mLvfooter.getRootView().setVisibility(View.GONE);
			// A refresh always restarts paging from page 1.
			page = 1;
			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("page", String.valueOf(page));
			loadData(HttpRequest.HttpMethod.GET, mUrl, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							mLvfooter.setRefreshing(true);
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mLvfooter.setRefreshing(false);
							String result = parseResult(responseInfo.result);
							// An "empty" result only shows a toast here; the parse below still
							// runs on it.
							if ("empty".equals(result)) {
								dismissLoadingView();
								showToast("列表为空");
							}
							try {
								if (!"".equals(result)) {
									List<CommunityThread> date = JSON
											.parseArray(result,
													CommunityThread.class);
									// The cache is written only after parsing succeeded.
									SharePrefUtil.saveString(ctx, mUrl, result);
									if (mDate == null) {
										mDate = date;
									} else {
										mDate.clear();
										mDate.addAll(date);
									}
									if (mAdapter == null) {
										mAdapter = new CommunityThreadListAdapter(
												ctx, mDate);
										mLvMain.setAdapter(mAdapter);
									} else {
										mAdapter.notifyDataSetChanged();
									}
									// The loading view is dismissed only before the first
									// successful load.
									if (!isLoadSuccess) {
										dismissLoadingView();
									}
									isLoadSuccess = true;
									// After a fresh page 1, the footer returns to its load-more
									// display so paging can start again.
									mLvfooter.showDataMore();
								}
							} catch (Exception e) {
								e.printStackTrace();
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
	 * 加载更多
	 */
	private void loadMore() {
		// A next page is requested only while the footer's getState is 0, so the footer decides
		// whether loading may begin.
		if (mLvfooter.getState() == 0) {
			mLvfooter.getRootView().setVisibility(View.VISIBLE);
			// Raised before the request: after page 1 this asks for page 2, and each failure path
			// below takes it back to 1.
			page = page + 1;
			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("page", String.valueOf(page));
			loadData(HttpRequest.HttpMethod.GET, mUrl, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							mLvfooter.showDataLoading();
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = parseResult(responseInfo.result);
							// "pageEnd" makes the footer show that the list is full; page keeps
							// the number past the end.
							if ("pageEnd".equals(result)) {
								mLvfooter.showListDataFull();
							} else if (!"".equals(result)) {
								try {
									List<CommunityThread> date = JSON
											.parseArray(result,
													CommunityThread.class);
									dismissLoadingView();
									mDate.addAll(date);
									mAdapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
									// A page that fails to parse counts as not loaded, so the next
									// attempt repeats it.
									page--;
								} finally {
									mLvfooter.showDataMore();
								}
							} else {
								// An empty result is treated like a failure: page goes back and
								// the footer is ready for another attempt.
								page--;
								mLvfooter.showDataMore();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							page--;
							mLvfooter.showDataMore();
						}
					});
		}
	}

	@Override
	protected void processClick(View view) {

	}

	@Override
	public void initData() {
		// Cached copy from the last successful page 1; the empty default means nothing has been
		// saved yet.
		String result = SharePrefUtil.getString(ctx, mUrl, "");
		if (!result.equals("")) {
			try {
				List<CommunityThread> date = JSON.parseArray(result,
						CommunityThread.class);
				if (mDate == null) {
					mDate = date;
				} else {
					mDate.clear();
					mDate.addAll(date);
				}
				dismissLoadingView();
				if (mAdapter == null) {
					mAdapter = new CommunityThreadListAdapter(ctx, mDate);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				mLvMain.setAdapter(mAdapter);
				isLoadSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		doRefresh();
	}

	private void doRefresh() {
		mSwipeLayout.setRefreshing(true);
		// Jumps to the top before reloading, because page 1 replaces the rows.
		mLvMain.setSelection(0);
		refresh();
	}

	@Override
	public ListView getListView() {
		return mLvMain;
	}

}
