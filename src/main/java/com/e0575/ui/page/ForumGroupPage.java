/*
 * Shows a paged list of forum groups fetched from mUrl, with pull-to-refresh and a footer for
 * loading more. refresh asks for page 1 and replaces the contents of mDate, while loadMore asks
 * for the next page and appends to it. Both share page, mDate, mAdapter and the mLvfooter state.
 * refresh is skipped while the footer reports a refresh in flight, and loadMore runs only when the
 * footer state is 0. initData scrolls to the top, shows the spinner and refreshes. A tap opens
 * GroupThreadActivity with the module's fid and the group's id and name.
 */
package com.e0575.ui.page;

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
import com.e.entity.community.ForumGroup;
import com.e.views.adapter.ForumGroupListAdapter;
import com.e0575.base.BasePage;
import com.e0575.ui.activity.GroupThreadActivity;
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
 * 社区板块页面
 *
 */
public class ForumGroupPage extends BasePage {

	/**
	 * Injected by ViewUtils.inject in initView; these views are null until then.
	 */
	@ViewInject(R.id.srl_container)
	private SwipeRefreshLayout mSwipeLayout;
	@ViewInject(R.id.lv_list)
	private ListView mLvMain;
	private BaseAdapter mAdapter;
	private ListViewLoadingMore mLvfooter;
	/**
	 * The adapter holds this same list instance, so refresh clears and refills it rather than
	 * replacing it.
	 */
	private List<ForumGroup> mDate;
	private String mUrl;
	private com.e.entity.community.Module mModule;

	public ForumGroupPage(Context ctx, String url, com.e.entity.community.Module module) {
		super(ctx);
		this.mUrl=url;
		this.mModule=module;
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.page_base_list, null);
		ViewUtils.inject(this, view);
		initListView();
		return view;
	}

	private void initListView() {
		this.mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions count header rows, so the header count is subtracted. With
				// one header, position 3 maps to mDate index 2.
				int headViewCount = mLvMain.getHeaderViewsCount();
				ForumGroup data = mDate.get(position - headViewCount);
				
				Intent intent = new Intent(ctx, GroupThreadActivity.class);
				intent.putExtra("fid", mModule.getFid());
                intent.putExtra("cid", data.getId());
				intent.putExtra("title", data.getCname());
				ctx.startActivity(intent);
			}
		});
		this.mLvMain.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last adapter position, headers and
				// footers included, on screen.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					loadMore();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		this.mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refresh();
			}
		});
		this.mSwipeLayout.setColorScheme(R.color.orange_theme, R.color.white, R.color.orange_theme, R.color.white);

		// 列表底部加载更多
		this.mLvfooter = new ListViewLoadingMore(ctx, mLvMain, mSwipeLayout);
		this.mLvfooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The footer stays hidden until the first loadMore, and each refresh hides it again.
		this.mLvfooter.getRootView().setVisibility(View.GONE);
	}

	/**
	 * The number of the last page requested; refresh resets it to 1.
	 */
	private int page = 1;

	private void refresh() {
		// Prevents a second refresh from starting while one is still pending. The flag is set in
		// onStart and cleared on success or failure.
		if (!mLvfooter.isRefreshing()) {
			mLvfooter.getRootView().setVisibility(View.GONE);
			page = 1;
			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("page", String.valueOf(page));
			loadData(HttpRequest.HttpMethod.GET, this.mUrl, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					mLvfooter.setRefreshing(true);
					super.onStart();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					mLvfooter.setRefreshing(false);
					String result = parseResult(responseInfo.result);
					// "empty" means the server has no groups; the loading view is dismissed and a
					// toast is shown.
					if ("empty".equals(result)) {
						isLoadSuccess = true;
						dismissLoadingView();
						showToast("列表为空");
					}

					// An empty result has nothing to parse, so the current list is kept.
					if ("".equals(result)) {
						return;
					}
					try {
						List<ForumGroup> date = JSON.parseArray(result, ForumGroup.class);
						// The first success adopts the parsed list, and later ones copy into it so
						// the adapter sees the change.
						if (mDate == null) {
							mDate = date;
						} else {
							mDate.clear();
							mDate.addAll(date);
						}
						if (mAdapter == null) {
							mAdapter = new ForumGroupListAdapter(ctx, mDate);
							mLvMain.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
						// isLoadSuccess ensures the loading view is dismissed only on the first
						// successful load.
						if (!isLoadSuccess) {
							dismissLoadingView();
						}
						isLoadSuccess = true;
						// After a refresh this page sets the footer to its list-full display.
						mLvfooter.showListDataFull();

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
		// loadMore proceeds only while getState() returns 0; the meaning of each state is defined
		// by ListViewLoadingMore.
		if (mLvfooter.getState() == 0) {
			mLvfooter.getRootView().setVisibility(View.VISIBLE);
			// The page is incremented before the request, and every failure path decrements it.
			// For example, page 2 becomes 3, the request fails, page goes back to 2, and the next
			// try asks for 3 again.
			page++;
			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("page", String.valueOf(page));
			loadData(HttpRequest.HttpMethod.GET, this.mUrl, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					mLvfooter.showDataLoading();
					super.onStart();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = parseResult(responseInfo.result);
					// "pageEnd" keeps the incremented page and sets the footer to list-full.
					if ("pageEnd".equals(result)) {
						mLvfooter.showListDataFull();
						return;
					}
					if ("".equals(result)) {
						page--;
						mLvfooter.showDataMore();
						return;
					}

					try {
						List<ForumGroup> date = JSON.parseArray(result, ForumGroup.class);
						dismissLoadingView();
						mDate.addAll(date);
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
						page--;
					} finally {
						// Runs after both a good parse and a parse error, resetting the footer so
						// another load can be tried.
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
		doRefresh();
	}

	private void doRefresh() {
		// A user's swipe calls refresh directly because the layout already shows its spinner. A
		// refresh started from code must turn the spinner on itself and scroll to the top.
		mSwipeLayout.setRefreshing(true);
		mLvMain.setSelection(0);
		refresh();
	}

	@Override
	public ListView getListView() {
		return mLvMain;
	}
}
