/*
 * Shows a home feed as a swipe-to-refresh list with a carousel header. The list is filled first
 * from a response cached in shared preferences, keyed by the index-list URL, and then from the
 * network. refresh() loads page 1, replaces the list contents in place and saves the raw response
 * as the new cache. loadMore() fetches the next page when scrolling stops on the last row or the
 * footer is clicked, and appends it. The footer object also acts as a gate: its refreshing flag
 * blocks overlapping refreshes, and loadMore runs only while its state is 0. Item clicks open a
 * screen chosen by the item's datatype and report the click to the server.
 */
package com.e0575.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.Module;
import com.e.entity.topic.TopLine;
import com.e.entity.topic.TopicTopLine;
import com.e0575.adapter.HomeListAdapter;
import com.e0575.bean.WeiboTag;
import com.e0575.ui.activity.ForumActivity;
import com.e0575.ui.activity.ThreadActivity;
import com.e0575.ui.activity.WebViewActivity;
import com.e0575.ui.activity.WeiboDetailActivity;
import com.e0575.ui.activity.WeiboListActivity;
import com.e0575.util.SharePrefUtil;
import com.e0575.view.HeadView;
import com.e0575.view.ListViewLoadingMore;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class HomeMainPage extends BaseHomePage {

	@ViewInject(R.id.srl_container)
	private SwipeRefreshLayout mSwipeLayout;
	@ViewInject(R.id.lv_list)
	private ListView mLvMain;

	/**
	 * Created once, on the first data from either the cache or a refresh, and it wraps mDate's own
	 * list, so later loads change that list and call notifyDataSetChanged instead of replacing the
	 * adapter.
	 */
	private BaseAdapter mAdapter;
	private HeadView mHeadView;
	private ListViewLoadingMore mLvfooter;

	/**
	 * Last requested page: refresh resets it to 1, and loadMore increments it before requesting
	 * and decrements it on a failed or empty response, so a retry asks for the same page again.
	 */
	private int page = 1;

	//最后下拉刷新的时间，10分钟后重新下拉刷新
	private long mLastRefreshTime;


	//数据集合
	private TopicTopLine mDate;
	/**
	 * Carousel data, replaced and pushed to mHeadView on every successful refresh.
	 */
	private List<TopLine> mPics;



	public HomeMainPage(Context context) {
		super(context);
	}

	@Override
	protected View initView(LayoutInflater paramLayoutInflater) {
		View rootView = paramLayoutInflater.inflate(R.layout.page_home_main, null);
		// Must run before initListView, which uses mLvMain and mSwipeLayout, the fields filled by
		// the @ViewInject annotations.
		ViewUtils.inject(this, rootView);
		initListView();
		//从缓存中加载轮播图数据
		mHeadView = new HeadView(ctx);
		mLvMain.addHeaderView(mHeadView.getLayout());
		// Runs after mHeadView is built, because a cache hit passes its pictures straight to the
		// header.
		loadCacheData();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check lets onDestroy run more than once without touching a released header.
		if (mHeadView !=null){
			mHeadView.onDestroy();
			mHeadView = null;
		}
	}



	@Override
	public void loadCacheData() {
		//加载极速缓存数据
		String cache = SharePrefUtil.getString(ctx, "http://client.portal.example/app.php?c=article&a=indexList", "");
		// The empty default means nothing was cached; a parse failure is only printed, which
		// leaves the loading view up and isLoadSuccess false.
		if (!cache.equals("")) {
			try {
				mDate = JSON.parseObject(cache, TopicTopLine.class);
				mPics = mDate.getPics();
				mHeadView.initData(mPics);
				// Cached content replaces the loading view at once, so the user sees the old feed
				// while initData's network refresh runs.
				dismissLoadingView();
				mAdapter = new HomeListAdapter(mDate.getList(), ctx);
				mLvMain.setAdapter(mAdapter);
				isLoadSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initData() {
		doRefresh();
	}

	private void doRefresh() {
		// Used by initData, reloadData and onResume to start the spinner and jump to the top in
		// code; the swipe gesture calls refresh() directly because the layout is already showing
		// its spinner.
		mSwipeLayout.setRefreshing(true);
		//回到顶部
		mLvMain.setSelection(0);
		refresh();
	}

	@Override
	public void reloadData() {
		doRefresh();
	}

	@Override
	protected void processClick(View paramView) {}

	@Override
	public void onResume() {
		//上次刷新的时间大于10分钟，自动下拉刷新
		long curTime = System.currentTimeMillis();
		// mLastRefreshTime stays 0 until the first successful refresh, so resuming never refreshes
		// before that; after it, a gap over 600000 ms refreshes, e.g. last refresh at 12:00 and
		// resume at 12:11.
		if(mLastRefreshTime != 0 && curTime - mLastRefreshTime>1000 * 60 * 10){
			doRefresh();
		}
	}

	@Override
	public ListView getListView() {
		return mLvMain;
	}


	/**
	 * 初始化listview相关操作
	 */
	private void initListView() {
		//条目点击监听
		mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				//打开对应页面，并添加当前条目的点击数
				TopLine topLine = (TopLine)parent.getAdapter().getItem(position);
				String type = topLine.getDatatype();
				if("url".equals(type)){
					if (!TextUtils.isEmpty(topLine.getUrl())) {
						startWebViewActivity(topLine.getUrl());
					}else {
						// Returning here also skips the click report below.
						return;
					}

				}else if("suipai_info".equals(type)){
					//随拍详情
					startWeiboDetailActivity(topLine.getMid());
				}else if("thread".equals(type)){
					//帖子详情
					startThreadActivity(topLine.getTid());
				}else if ("forum".equals(type)) {
					//论坛
					startForumActivity(topLine.getFid());
				} else if ("suipai_list".equals(type)) {
					//热门话题
					if (!TextUtils.isEmpty(topLine.getMtopic())) {
						// For plain suipai_list items a topic wins over a tag id; the adv branch
						// below checks the tag id first.
						startWeiboListActivity(topLine.getMtopic());
					} else if (!TextUtils.isEmpty(topLine.getMtagid())) {
						WeiboTag tag = new WeiboTag(topLine.getMtagid(), topLine.getTagname());
						startWeiboListActivity(tag);
					} else {
						startWeiboListActivity("");
					}
				}else if ("adv".equals(type)){
					//广告页面
					String viewType = topLine.getViewtype();
					if ("url".equals(viewType)) {
						if (!TextUtils.isEmpty(topLine.getUrl())) {
							startWebViewActivity(topLine.getUrl());
						}else {
							return;
						}
					} else if("forum".equals(viewType)){
						startForumActivity(topLine.getFid());
					}else if("thread".equals(viewType)) {
						startThreadActivity(topLine.getTid());
					}else if ("suipai_info".equals(viewType)){
						startWeiboDetailActivity(topLine.getMid());
					}else if ("suipai_list".equals(viewType)){
						//热门话题
						if (!TextUtils.isEmpty(topLine.getMtagid())) {
							WeiboTag tag = new WeiboTag(topLine.getMtagid(), topLine.getTagname());
							startWeiboListActivity(tag);
						}else if (!TextUtils.isEmpty(topLine.getMtopic())){
							 startWeiboListActivity(topLine.getMtopic());
						}else {
							startWeiboListActivity("");
						}
					}
				}

				// Every click that reaches this point is counted, including unknown datatypes; ads
				// and articles go to different endpoints, and the null callback means the reply is
				// ignored.
				if ("adv".equals(type)){
					RequestParams params = new RequestParams("gb2312");
					params.addQueryStringParameter("id", topLine.getId());
					loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=adv&a=clickAdd", params, null);
				}else {
					RequestParams params = new RequestParams("gb2312");
					params.addQueryStringParameter("id", topLine.getId());
					loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=article&a=clickAdd", params, null);
				}
			}
		});

		//滚动监听
		mLvMain.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only once scrolling has stopped with the last row showing; getCount also
				// counts the header row.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view
						.getCount() - 1) {
					//最后一条可见，说明上拉加载更多
					loadMore();
				}
			}
			@Override
			public void onScroll(AbsListView paramAbsListView,
								 int paramInt1, int paramInt2, int paramInt3) {
			}
		});

		//下拉刷新监听
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});

		mSwipeLayout.setColorSchemeResources(R.color.orange_theme, R.color.white);

		//上拉加载更多
		mLvfooter = new ListViewLoadingMore(ctx, mLvMain, mSwipeLayout);
		mLvfooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//上拉加载
				loadMore();
			}
		});
		//隐藏尾部
		mLvfooter.getRootView().setVisibility(View.GONE);
	}


	/**
	 * 打开文章详情
	 */
	private void startWebViewActivity(String url){
		Intent intent = new Intent(ctx, WebViewActivity.class);
		intent.putExtra("URL", url);
		ctx.startActivity(intent);
	}

	/**
	 * 打开详情页面
	 * @param mid
	 */
	private void startWeiboDetailActivity(String mid) {
		Intent intent = new Intent(ctx, WeiboDetailActivity.class);
		intent.putExtra("weibo_mid",mid);
		ctx.startActivity(intent);
	}

	private void startThreadActivity(String tid){
		Intent intent = new Intent(ctx, ThreadActivity.class);
		intent.putExtra("tid", tid);
		ctx.startActivity(intent);
	}

	private void startForumActivity(String fid){
		Module mModule = new Module(fid, "", "");
		Intent intent = new Intent(ctx,ForumActivity.class);
		intent.putExtra("module", JSON.toJSONString(mModule));
		ctx.startActivity(intent);
	}

	private void startWeiboListActivity(String topic){
		Intent intent = new Intent(ctx, WeiboListActivity.class);
		intent.putExtra("weibo_topic", topic);
		ctx.startActivity(intent);
	}

	private void startWeiboListActivity(WeiboTag tag){
		Intent intent = new Intent(ctx, WeiboListActivity.class);
		intent.putExtra("weibo_list_tag", JSON.toJSONString(tag));
		ctx.startActivity(intent);
	}

	/**
	 * 下拉刷新，重新加载第一页数据
	 */
	private void refresh() {
		// The flag is set in onStart and cleared on success or failure, so a swipe during a
		// running refresh is dropped.
		if (mLvfooter.isRefreshing()) {
			//正在刷新
			return;
		}
		mLvfooter.getRootView().setVisibility(View.GONE);
		page = 1;
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("page", String.valueOf(page));
		loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=article&a=indexList", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				//标记正在刷新
				mLvfooter.setRefreshing(true);
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Stamped before parsing, so even an empty or unreadable reply postpones the
				// ten-minute auto-refresh.
				mLastRefreshTime = System.currentTimeMillis();
				mLvfooter.setRefreshing(false);
				String result = responseInfo.result;
				result = parseResult(result);
				if ("empty".equals(result)) {
					showLoadFailView("当前列表为空");
					// Swipe is turned off, so later refreshes come only from reloadData, initData
					// or onResume.
					mSwipeLayout.setEnabled(false);
				}
				if (!"".equals(result)) {
					try {
						//处理列表数据
						TopicTopLine date = JSON.parseObject(result, TopicTopLine.class);
						// Saved only after the text parses, so an unreadable reply never
						// overwrites a good cache.
						SharePrefUtil.saveString(ctx, "http://client.portal.example/app.php?c=article&a=indexList", result);
						mPics = date.getPics();
						mHeadView.initData(mPics);
						// The existing list is cleared and refilled rather than swapped, because
						// the adapter holds a reference to it.
						if (mDate==null){
							mDate = date;
						}else {
							mDate.getList().clear();
							mDate.getList().addAll(date.getList());
						}
						if (mAdapter==null) {
							mAdapter = new HomeListAdapter(mDate.getList(), ctx);
							mLvMain.setAdapter(mAdapter);
						}else {
							mAdapter.notifyDataSetChanged();
						}
						if (!isLoadSuccess) {
							dismissLoadingView();
						}
						isLoadSuccess = true;
						//显示可加载更多
						mLvfooter.showDataMore();

					}catch (Exception e){
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Clearing the flag lets the next swipe or resume try again.
				mLvfooter.setRefreshing(false);
			}
		});
	}

	/**
	 * 上拉加载更多数据
	 */
	private void loadMore() {

		// 0：可加载更多状态
		if (mLvfooter.getState() != 0) {
			// 当前不是可加载更多状态，直接返回
			return;
		} else {
			mLvfooter.getRootView().setVisibility(View.VISIBLE);
			// Example: after a refresh page is 1 and this requests 2; if that fails page drops
			// back to 1, and the next attempt asks for 2 again.
			page++;
			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("page", String.valueOf(page));
			loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=article&a=indexList", params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					mLvfooter.showDataLoading();
					super.onStart();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					result = parseResult(result);
					// The end-of-list marker switches the footer to its full state, and page is
					// not rolled back here.
					if ("pageEnd".equals(result)) {
						mLvfooter.showListDataFull();
					} else if (!"".equals(result)) {
						try {
							//处理列表数据
							TopicTopLine date = JSON.parseObject(result, TopicTopLine.class);
							dismissLoadingView();
							// mDate is appended to in place so the adapter's list grows without
							// being rebuilt.
							mDate.getList().addAll(date.getList());
							mAdapter.notifyDataSetChanged();
						}catch (Exception e){
							e.printStackTrace();
							// A parse failure undoes the increment so the same page is requested
							// next time.
							page--;
						}finally {
							// Runs whether parsing succeeded or not, returning the footer to the
							// state loadMore accepts.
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

}
