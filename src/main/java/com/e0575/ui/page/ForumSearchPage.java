/*
 * Runs a keyword search of forum threads and shows the results in a paged list. The send button
 * stores the typed keyword, shows the loading icon and calls refresh, which posts page 1 and
 * replaces the list with the parsed threads. Reaching the bottom of the list or tapping the footer
 * calls loadMore, which posts the next page and appends the results. The footer's refreshing flag
 * and state decide whether a request may start. Pull-to-refresh stays disabled, so a new search
 * only starts from the button.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.CommunityThread;
import com.e.views.adapter.CommunityThreadListAdapter;
import com.e0575.base.BasePage;
import com.e0575.ui.activity.ThreadActivity;
import com.e0575.view.ListViewLoadingMore;
import com.e0575.view.LoadingIcon;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 帖子搜索
 * 
 */
public class ForumSearchPage extends BasePage {

	/**
	 * Current page number. refresh resets it to 1. loadMore raises it before its request and
	 * lowers it again on failure, an empty result or a parse error, so the next attempt asks for
	 * the same page.
	 */
	private int page = 1;
	/**
	 * Stays empty until a search is made; refresh and loadMore do nothing while it is empty.
	 */
	private String keyWord = "";
	private String mUrl;
	private BaseAdapter mAdapter;

	/**
	 * The same list instance is handed to the adapter. Later results are cleared and refilled into
	 * it, so the adapter keeps seeing the current data.
	 */
	private List<CommunityThread> mDate;
	private ListViewLoadingMore mLvfooter;

	@ViewInject(R.id.et_content)
	private EditText mEtContent;

	@ViewInject(R.id.tv_send)
	private TextView mTvSend;

	@ViewInject(R.id.lv_list)
	private ListView mLvMain;

	@ViewInject(R.id.srl_container)
	private SwipeRefreshLayout mSwipeLayout;

	@ViewInject(R.id.li_loading)
	private LoadingIcon mLiLoading;

	public ForumSearchPage(Context ctx, String url) {
		super(ctx);
		mUrl = url;
	}

	@Override
	public ListView getListView() {
		return mLvMain;
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// 加载Root View
		View view = inflater.inflate(R.layout.page_forum_search, null);
		ViewUtils.inject(this, view);

		initListView();
		return view;
	}

	/**
	 * 初始化，监听器与刷新
	 */
	private void initListView() {

		mTvSend.setOnClickListener(this);
		mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions count header views, so they are subtracted to index mDate; with
				// one header, tapping position 3 opens mDate index 2.
				int headViewcount = mLvMain.getHeaderViewsCount();//获取一共的头部ViewCount
				CommunityThread thread = mDate.get(position - headViewcount);
				Intent intent = new Intent(ctx, ThreadActivity.class);
				intent.putExtra("tid", thread.getTid());
				ctx.startActivity(intent);
			}

		});

		mLvMain.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only once scrolling stops with the last adapter position
				// visible, not on every scroll event.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// 滚动到底部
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

		mSwipeLayout.setColorScheme(R.color.orange_theme, R.color.white,
				R.color.orange_theme, R.color.white);

		// The footer holds the refreshing flag and load state that refresh and loadMore check
		// before sending a request.
		mLvfooter = new ListViewLoadingMore(ctx, mLvMain, mSwipeLayout);

		mLvfooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		// 禁用下拉刷新
		mSwipeLayout.setEnabled(false);
		// The footer stays hidden until a load-more starts; refresh hides it again for each new
		// search.
		mLvfooter.getRootView().setVisibility(View.GONE);

	}


	private void refresh() {

		// The refreshing flag is set in onStart and cleared in onSuccess and onFailure, so a
		// second first-page request cannot overlap a running one.
		if (mLvfooter.isRefreshing())
		// 如果正在刷新中就不让刷新了
		{
			return;
		}

		if("".equals(keyWord))
		{
			return;
		}
		
		mLvfooter.getRootView().setVisibility(View.GONE);

		page = 1;

		// Parameters are encoded as GB2312, with the keyword in the body and the page number in
		// the query string.
		RequestParams params = new RequestParams("gb2312");// 使用GB2312编码
		params.addBodyParameter("keyword",keyWord);
		params.addQueryStringParameter("page", String.valueOf(page));// 当前页码

		loadData(HttpRequest.HttpMethod.POST , mUrl , params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						mLvfooter.setRefreshing(true);
						super.onStart();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> response) {

						// Hides the loading icon that processClick showed before calling refresh.
						mLiLoading.hide();
						
						mLvfooter.setRefreshing(false);

						// 对LISTVIEW的逻辑处理
						String result = parseResult(response.result);

						// An "empty" result shows a toast and clears the earlier results.
						if ("empty".equals(result))
						{
							isLoadSuccess = true;
							dismissLoadingView();
							showToast("结果为空");
							if (mDate != null && mAdapter != null) {
								mDate.clear();
								mAdapter.notifyDataSetChanged();
							}
							return;
						}

						// An empty parse result changes nothing and leaves the earlier list on
						// screen.
						if ("".equals(result)) {
							return;
						} else {

							try {

								List<CommunityThread> date = JSON.parseArray(result , CommunityThread.class);

								// The first result list becomes mDate itself; later ones refill it
								// so the adapter stays bound to one instance.
								if (mDate == null) {
									// 初始化集合
									mDate = date;
								} else {
									// 清空并重用
									mDate.clear();
									mDate.addAll(date);
								}

								if (mAdapter == null) {
									// 初始化AD
									mAdapter = new CommunityThreadListAdapter(ctx,mDate);
									mLvMain.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}

								// The base loading view is dismissed only on the first successful
								// load, after which isLoadSuccess stays true.
								if (isLoadSuccess == false) {
									dismissLoadingView();
								}
								isLoadSuccess = true;
								// Puts the footer back into its load-more display after the first
								// page is shown.
								mLvfooter.showDataMore();
								return;

							} catch (Exception e) {
								// JSON解析出现问题
								e.printStackTrace();
								return;
							}

						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure both indicators are cleared and the list is left unchanged.
						mLvfooter.setRefreshing(false);
						mLiLoading.hide();
					}
				});
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Runs only when the footer reports state 0 and a keyword is set; any other call is
		// ignored.
		if (mLvfooter.getState() == 0 && ! "".equals(keyWord)) {

			mLvfooter.getRootView().setVisibility(View.VISIBLE);
			
			// Raised before the request. From page 1 it asks for page 2, and a failure returns it
			// to 1.
			page++;

			RequestParams params = new RequestParams("gb2312");// 使用GB2312编码
			params.addBodyParameter("keyword",keyWord);
			params.addQueryStringParameter("page", String.valueOf(page));// 当前页码

			loadData(HttpRequest.HttpMethod.POST, mUrl, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

							mLvfooter.showDataLoading();

							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							// 对LISTVIEW的逻辑处理

							String result = parseResult(response.result);

							// "pageEnd" means no further pages. The footer shows the list as full,
							// and page keeps its raised value.
							if ("pageEnd".equals(result)) {
								mLvfooter.showListDataFull();
								return;
							}

							// An empty result lowers page again, so the next scroll requests the
							// same page.
							if ("".equals(result)) {
								page--;
								mLvfooter.showDataMore();
								return;
							} else {
								try {

									List<CommunityThread> date = JSON.parseArray(result, CommunityThread.class);

									dismissLoadingView();
									
									// Appends to the list that refresh filled, so the new page
									// follows the earlier results.
									mDate.addAll(date);

									
									mAdapter.notifyDataSetChanged();

								} catch (Exception e) {
									// JSON解析出现问题
									page--;
									e.printStackTrace();

								} finally {
									// The footer returns to its load-more display whether or not
									// parsing succeeded.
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
	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		case R.id.tv_send:
			// An empty input shows a toast and sends no request, leaving the previous keyword and
			// results in place.
			if("".equals(mEtContent.getText().toString()))
			{
				showToast("关键词为空");
				break;
			}
			keyWord = mEtContent.getText().toString();
			mLiLoading.show();
			refresh();
			// Jumps to the top so the new search results start in view.
			mLvMain.setSelection(0);
			break;
		}
	}

	@Override
	public void initData() {
		// Nothing loads on start; the page waits for the user to search.
		dismissLoadingView();
	}

	/**
	 * 自动下拉刷新
	 */
	private void doRefresh() {
		// Shows the swipe spinner and scrolls to the top before starting the same first-page
		// request.
		mSwipeLayout.setRefreshing(true);
		mLvMain.setSelection(0);
		refresh();
	}

}
