/*
 * Shows a paged list of forum threads fetched from mUrl, with pull-to-refresh and a footer for
 * loading more. Each response is a CommunityData object whose list fills the page. On refresh, its
 * forum name is also passed to an optional title listener. refresh asks for page 1 and replaces
 * the contents of mDate, while loadMore asks for the next page and appends to it. They share page,
 * mDate and the mLvfooter state. When the host is ForumActivity, a thread is opened for a result,
 * and a RESULT_OK return reloads the list.
 */
package com.e0575.ui.page;

import android.app.Activity;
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
import com.e0575.base.BasePage;
import com.e0575.ui.activity.ForumActivity;
import com.e0575.ui.activity.ThreadActivity;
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
 * 社区主题页面
 *
 */
public class ForumItemPage extends BasePage {

    /**
     * Sent with the thread request and checked in onActivityResult to decide whether to reload.
     */
    public static final int REQUEST_CODE_THREAD = 1001;


	@ViewInject(R.id.srl_container)
	private SwipeRefreshLayout mSwipeLayout;
	@ViewInject(R.id.lv_list)
	private ListView mLvMain;
	private BaseAdapter mAdapter;
	private ListViewLoadingMore mLvfooter;
	private List<CommunityThread> mDate;
	private String mUrl;
	private String mForumTitle;

	public ForumItemPage(Context ctx, String url) {
		super(ctx);
		this.mUrl = url;
	}

	/**
	 * Null unless set; when set, it gets the forum name after each successful refresh.
	 */
	private ForumActivity.OnGetTitleListener onGetTitleListener = null;

	public void setGetTitleListener(ForumActivity.OnGetTitleListener onGetTitleListener) {
		this.onGetTitleListener = onGetTitleListener;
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
				int headViewCount = mLvMain.getHeaderViewsCount();
				// Header rows are subtracted from the position; with one header, position 1 is
				// mDate index 0.
				CommunityThread data = mDate.get(position - headViewCount);
				Intent intent = new Intent(ctx, ThreadActivity.class);
				intent.putExtra("tid", data.getTid());
                // Only a ForumActivity host receives a result from the thread screen. Other hosts
                // start it plainly, so no reload follows.
                if (ctx instanceof ForumActivity) {
                    startActivityForResult(intent, REQUEST_CODE_THREAD);
                } else {
                    ctx.startActivity(intent);
                }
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

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The page passes the call to its ForumActivity host and ignores the call for any other
        // context.
        if (ctx instanceof ForumActivity) {
            ((ForumActivity) ctx).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload needs both the matching request code and RESULT_OK. A thread screen that
        // finishes with RESULT_CANCELED leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_THREAD) {
            doRefresh();
        }
    }

	/**
	 * The number of the last page requested; refresh resets it to 1.
	 */
	private int page = 1;

	private void refresh() {
		// Prevents a second refresh from starting while one is pending; onStart sets the flag and
		// both outcomes clear it.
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
						// The page-1 response is an object carrying both the thread list and the
						// forum name.
						CommunityData threadData = JSON.parseObject(result, CommunityData.class);
						List<CommunityThread> date = threadData.getList();
						if (onGetTitleListener != null) {
							onGetTitleListener.getTitleListener(threadData.getFname());
						}
						// The first success adopts the parsed list; later ones copy into the same
						// instance the adapter holds.
						if (mDate == null) {
							mDate = date;
						} else {
							mDate.clear();
							mDate.addAll(date);
						}
						if (mAdapter == null) {
							mAdapter = new CommunityThreadListAdapter(ctx, mDate);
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
						// After a refresh the footer offers more, so scrolling to the end can
						// request page 2.
						mLvfooter.showDataMore();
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
			// The page is incremented before the request and decremented on each failure path, so
			// a failed page 3 is asked for again next time.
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
						// Later pages only append their list; the forum name is not passed to the
						// title listener again.
						CommunityData date = JSON.parseObject(result, CommunityData.class);
						dismissLoadingView();
						mDate.addAll(date.getList());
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
		// Called from initData and after a thread returns RESULT_OK. It shows the spinner itself
		// and scrolls to the top before refreshing.
		mSwipeLayout.setRefreshing(true);
		mLvMain.setSelection(0);
		refresh();
	}

	@Override
	public ListView getListView() {
		return mLvMain;
	}
}
