/*
 * Shows a paged article list for one category id, which is passed in as the constructor value.
 * Content comes first from a per-category cache, then from page 1 of the list request on each
 * refresh, which also rewrites that cache. Scrolling to the bottom or tapping the footer appends
 * the next page. mLvfooter tracks refresh and load-more state so requests don't overlap, and page
 * holds the last page requested. Tapping an item opens either a web view or a thread screen.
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
import com.e.entity.topic.TopLine;
import com.e0575.adapter.HomeListAdapter;
import com.e0575.ui.activity.ThreadActivity;
import com.e0575.ui.activity.WebViewActivity;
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

public class HomePostPage extends BaseHomePage {

	private ListViewLoadingMore mLvfooter;
	/**
	 * Shared with HomeListAdapter. After creation it is refilled in place with clear and addAll,
	 * so the adapter keeps seeing the same list.
	 */
	private List<TopLine> mDate;

	/**
	 * Default, always replaced by the constructor value.
	 */
	private String fid = "101005";
	/**
	 * Last page number requested: refresh resets it to 1, loadMore raises it, and a failed
	 * load-more steps it back.
	 */
	private int page = 1;

	@ViewInject(R.id.lv_list)
	private ListView mLvMain;
	@ViewInject(R.id.srl_container)
	private SwipeRefreshLayout mSwipeLayout;

	private BaseAdapter mAdapter;

	/**
	 * Time of the last successful refresh; 0 means none yet, and onResume then skips the automatic
	 * refresh.
	 */
	private long mLastRefreshTime;

	public HomePostPage(Context context, String value) {
		super(context);
		fid = value;
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.page_base_list, null);
		ViewUtils.inject(this, view);
		initListView();
		return view;
	}

	@Override
	public void loadCacheData() {
		String str = SharePrefUtil.getString(ctx,
				"http://client.localnews.example/app.php?c=article&a=indexList&cateId=" + fid, "");
		// With nothing cached, the loading view stays in place.
		boolean equals = str.equals("");
		try {
			if (!equals) {
				List<TopLine> date = JSON.parseArray(str, TopLine.class);
				if (mDate == null) {
					mDate = date;
				} else {
					mDate.clear();
					mDate.addAll(date);
				}
				dismissLoadingView();
				if (mAdapter == null) {
					mAdapter = new HomeListAdapter(mDate, ctx);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				mLvMain.setAdapter(mAdapter);
				isLoadSuccess = true;
			}
		} catch (Exception e) {
			// A parse error is only logged, and the list keeps its previous content.
			e.printStackTrace();
		}
	}

	private void initListView() {
		mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header views shift list positions, so position minus the header count gives the
				// index into mDate.
				int headViewCount = mLvMain.getHeaderViewsCount();
				TopLine topLine = mDate.get(position - headViewCount);
				// A tid of "0" opens the entry's URL in WebViewActivity; any other tid opens
				// ThreadActivity.
				if ("0".equals(topLine.getTid())) {
					Intent intent = new Intent(ctx, WebViewActivity.class);
					intent.putExtra("URL", topLine.getUrl());
					ctx.startActivity(intent);
				} else {
					Intent intent = new Intent(ctx, ThreadActivity.class);
					intent.putExtra("tid", topLine.getTid());
					ctx.startActivity(intent);
				}
			}
		});
		mLvMain.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only when scrolling stops with the last row visible.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						loadMore();
					}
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
		// The footer stays hidden until a load-more starts.
		mLvfooter.getRootView().setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		long curTime = System.currentTimeMillis();
		// Refreshes on resume once more than 10 minutes (600000 ms) have passed since the last
		// successful refresh. A page refreshed at t=0 refreshes on a resume at t=601000 ms but not
		// at 599000 ms.
		if (mLastRefreshTime != 0 && (curTime - mLastRefreshTime) > 10 * 60
				* 1000) {
			doRefresh();
		}
	}

	private void refresh() {
		// Skipped while a refresh is running, so a swipe and doRefresh can't send two requests.
		if (!mLvfooter.isRefreshing()) {
			mLvfooter.getRootView().setVisibility(View.GONE);
			page = 1;
			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("cateId", fid);
			params.addQueryStringParameter("page", String.valueOf(page));
			loadData(HttpRequest.HttpMethod.GET,
					"http://client.localnews.example/app.php?c=article&a=list", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							mLvfooter.setRefreshing(true);
							super.onStart();
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// The timestamp and refreshing flag are set before the result is
							// checked, so even an empty result counts as a refresh for onResume.
							mLastRefreshTime = System.currentTimeMillis();
							mLvfooter.setRefreshing(false);
							String result = parseResult(responseInfo.result);
							boolean equals = "".equals(result);
							try {
								if (!equals) {
									List<TopLine> date = JSON.parseArray(
											result, TopLine.class);
									// The raw result is saved under this category's key, which
									// loadCacheData reads back.
									SharePrefUtil.saveString(ctx,
											"http://client.localnews.example/app.php?c=article&a=indexList&cateId="
											+ fid, result);
									if (mDate == null) {
										mDate = date;
									} else {
										mDate.clear();
										mDate.addAll(date);
									}
									if (mAdapter == null) {
										mAdapter = new HomeListAdapter(mDate,
												ctx);
										mLvMain.setAdapter(mAdapter);
									} else {
										mAdapter.notifyDataSetChanged();
									}
									// The loading view is dismissed only on the first success;
									// later refreshes leave it alone.
									if (!isLoadSuccess) {
										dismissLoadingView();
									}
									isLoadSuccess = true;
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

	private void loadMore() {
		// Runs only while the footer state is 0. page is raised before the request, so every
		// failure path below steps it back.
		if (mLvfooter.getState() == 0) {
			mLvfooter.getRootView().setVisibility(View.VISIBLE);
			page++;
			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("cateId", fid);
			params.addQueryStringParameter("page", String.valueOf(page));
			loadData(HttpRequest.HttpMethod.GET,
					"http://client.localnews.example/app.php?c=article&a=list", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							mLvfooter.showDataLoading();
							super.onStart();
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String result = parseResult(responseInfo.result);
							// On "pageEnd", page is not stepped back.
							if ("pageEnd".equals(result)) {
								mLvfooter.showListDataFull();
							} else if (!"".equals(result)) {
								try {
									List<TopLine> date = JSON.parseArray(
											result, TopLine.class);

									dismissLoadingView();
									mDate.addAll(date);
									mAdapter.notifyDataSetChanged();

								} catch (Exception e) {
									e.printStackTrace();
									// Rolls back so a retry asks for the same page again; a failed
									// request for page 3 leaves page at 2, and the next loadMore
									// requests 3.
									page--;
								} finally {
									mLvfooter.showDataMore();
								}
							} else {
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
	public void initData() {
		doRefresh();
	}

	private void doRefresh() {
		// Shows the spinner and jumps to the top before refreshing; initData, reloadData and
		// onResume all come through here.
		mSwipeLayout.setRefreshing(true);
		mLvMain.setSelection(0);
		refresh();
	}

	@Override
	public void reloadData() {
		doRefresh();
	}

	@Override
	protected void processClick(View view) {
	}

	@Override
	public ListView getListView() {
		return mLvMain;
	}

}
