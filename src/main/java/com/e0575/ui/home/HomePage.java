/*
 * Hosts the home screen's swipeable tab strip and builds one child BaseHomePage for each HomeInfo
 * in mSubscribeHomeInfos. initData starts the list with two local tabs and any cached subscription
 * list, binds HomePageAdapter to the pager and indicator, then requests the server config, which
 * rebuilds the list and saves it again. A page-change listener tracks curPage and loads a tab's
 * data only once the user settles on it. Resume, reload and activity-result calls are passed to
 * curPage, and a result from the subscribe screen saves and posts the new choice, then swaps in a
 * fresh adapter.
 */
package com.e0575.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.utils.Util;
import com.e0575.bean.HomeInfo;
import com.e0575.bean.HomeSubscribeConfig;
import com.e0575.ui.activity.HomeMeunActivity;
import com.e0575.ui.activity.HomePageSubscribeActivity;
import com.e0575.ui.main.MainBasePage;
import com.e0575.util.DataChangeUtil;
import com.e0575.util.SharePrefUtil;
import com.e0575.view.MainViewPager;
import com.e0575.view.viewpagerindicator.HomeHeaderTabPageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class HomePage extends MainBasePage {

	@ViewInject(R.id.iv_title)
	private ImageView mIvTitle;
	@ViewInject(R.id.iv_icon)
	private ImageView mIvIcon;
	@ViewInject(R.id.pager)
	private MainViewPager mViewPager;
	@ViewInject(R.id.indicator)
	private HomeHeaderTabPageIndicator mIndicator;
	@ViewInject(R.id.iv_subscribe)
	private ImageView mIvSubscribe;
	@ViewInject(R.id.iv_meun)
	private ImageView mIvMeun;

	/**
	 * Backing list for the adapter. The two local tabs always sit at indexes 0 and 1, ahead of
	 * subscribed entries, because every rebuild calls injectLocalPages first.
	 */
	private List<HomeInfo> mSubscribeHomeInfos;
	private HomePageAdapter mPagerAdapter;
	/**
	 * Page currently shown, or null before any page is created; it receives the forwarded
	 * onResume, reloadData and onActivityResult calls.
	 */
	private BaseHomePage curPage;
	private Handler mHandler = new Handler();
	/**
	 * Pending delayed initData call, kept so that a newer tab selection can cancel it.
	 */
	private Runnable lastLoadDataRunnable;

	private static final int REQUEST_CODE_SUBSCRIBE_HOMEPAGE = 6666;

	public HomePage(Context context) {
		super(context);
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.page_home, null);

		ViewUtils.inject(this, view);
		mIvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listViewBackToTop();
			}
		});
		mIvMeun.setOnClickListener(this);
		mIvSubscribe.setOnClickListener(this);
		mSubscribeHomeInfos = new ArrayList<HomeInfo>();

		mIndicator
				.setOnMyPageSelected(new HomeHeaderTabPageIndicator.OnMyPageSelectedListener() {

					@Override
					public void pageSelected(int position) {
						// pageIndex is updated first because setSlidingMenuMode is called right
						// after with no argument.
						pageIndex = position;
						setSlidingMenuMode();
					}
				});
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// getPage returns null if the adapter has not created this position yet; the
				// runnable checks for that.
				curPage = mPagerAdapter.getPage(position);
				if (lastLoadDataRunnable != null) {
					mHandler.removeCallbacks(lastLoadDataRunnable);
				}
				// Each selection cancels the previous pending load, so swiping across tabs A, B
				// and C within 600 ms runs initData only for C. The runnable clears the field
				// after it runs, so the next selection has nothing stale to remove.
				mHandler.postDelayed(lastLoadDataRunnable = new Runnable() {

					@Override
					public void run() {
						if (curPage != null) {
							curPage.initData();
						}
						lastLoadDataRunnable = null;
					}
				}, 600);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		return view;
	}

	/**
	 * Fixed first tab; type "main" makes the adapter create a HomeMainPage.
	 */
	private HomeInfo getMainHomeInfo() {
		HomeInfo info = new HomeInfo();
		info.setId(0);
		info.setCategory_id(0);
		info.setIs_must(1);
		info.setIs_subscribe(1);
		info.setName("头条");
		info.setType("main");
		info.setValue("0");
		return info;
	}

	/**
	 * Fixed second tab; its type makes the adapter create a HomeWeChatPage.
	 */
	private HomeInfo getWeChatPageInfo() {
		HomeInfo info = new HomeInfo();
		info.setId(0);
		info.setCategory_id(0);
		info.setIs_must(1);
		info.setIs_subscribe(1);
		info.setName("公众号");
		info.setType("wechat_official_account");
		info.setValue("0");
		return info;
	}

	/**
	 * Order matters: the main tab lands at index 0, which is the position the adapter loads
	 * automatically on its first creation.
	 */
	private void injectLocalPages(List<HomeInfo> homeinfos) {
		homeinfos.add(getMainHomeInfo());
		homeinfos.add(getWeChatPageInfo());
	}

	@Override
	public void initData() {
		injectLocalPages(mSubscribeHomeInfos);
		// 缓存读取HomeInfo
		String cacheStr = SharePrefUtil.getString(ctx,
				"http://client.localnews.example/app.php?c=shortcut&a=subscriptionInfos", "");
		// Until a config fetch or a subscribe result has saved a cache, only the two local tabs
		// show until the request returns.
		if (!"".equals(cacheStr)) {
			List<HomeInfo> cacheHomeInfos = JSON.parseArray(cacheStr,
					HomeInfo.class);
			mSubscribeHomeInfos.addAll(cacheHomeInfos);
		}
		mPagerAdapter = new HomePageAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		// Set straight away rather than on the request's success, since the pager already shows
		// the local and cached tabs.
		loadHomeSubConfig();
		isLoadSuccess = true;
	}

	public void loadHomeSubConfig() {
		mViewPager.setCurrentItem(0, false);
		RequestParams params = new RequestParams("gb2312");
		Util.injectLoginParams(params);
		loadData(HttpRequest.HttpMethod.GET,
				"http://client.localnews.example/app.php?c=shortcut&a=subscriptionInfos", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = parseResult(responseInfo.result);
						if (!"".equals(result)) {
							HomeSubscribeConfig config = JSON.parseObject(
									result, HomeSubscribeConfig.class);
							// The list is rebuilt in place (clear, local tabs, then server tabs),
							// so the existing adapter keeps the same backing list and only needs
							// notifying.
							mSubscribeHomeInfos.clear();
							injectLocalPages(mSubscribeHomeInfos);
							List<HomeInfo> subHomeInfos = DataChangeUtil
									.getSubScribeHomeInfo(config);
							// Only the server entries are cached, not the local tabs, so initData
							// can put the local tabs in front again without duplicates.
							SharePrefUtil.saveString(ctx,
									"http://client.localnews.example/app.php?c=shortcut&a=subscriptionInfos",
									JSON.toJSONString(subHomeInfos));
							mSubscribeHomeInfos.addAll(subHomeInfos);
							mIndicator.notifyDataSetChanged();
							mPagerAdapter.notifyDataSetChanged();
						}
					}

					// On failure the local and cached tabs stay as they are.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	@Override
	public void reloadData() {
		if (curPage != null) {
			curPage.reloadData();
		}
	}

	@Override
	public void onResume() {
		if (curPage != null) {
			curPage.onResume();
		}
		setSlidingMenuMode();
	}

	private void startHomePageSubscribeActivity() {
		mViewPager.setCurrentItem(0, false);
		Intent intent = new Intent(ctx, HomePageSubscribeActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SUBSCRIBE_HOMEPAGE);
	}

	/**
	 * Saves the new list as the cache first, then posts the ids as one comma-joined string with a
	 * trailing comma; for example, ids 3 and 7 give "3,7,". The null callback means the POST
	 * response is ignored.
	 */
	private void updateHomePageSubscribe(final List<HomeInfo> subData) {
		SharePrefUtil.saveString(ctx,
				"http://client.localnews.example/app.php?c=shortcut&a=subscriptionInfos",
				JSON.toJSONString(subData));
		String ids = "";
		for (HomeInfo item : subData) {
			ids += (item.getId() + ",");
		}
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("ids", ids);
		loadData(HttpRequest.HttpMethod.POST,
				"http://client.localnews.example/app.php?c=shortcut&a=subscriptionAdd", params, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SUBSCRIBE_HOMEPAGE:
				// The extra holds a JSON array of the HomeInfo entries chosen on the subscribe
				// screen.
				String strResult = data
						.getStringExtra("home_subscribe_result_data");
				List<HomeInfo> result = JSON.parseArray(strResult,
						HomeInfo.class);
				updateHomePageSubscribe(result);
				mSubscribeHomeInfos.clear();
				injectLocalPages(mSubscribeHomeInfos);
				mSubscribeHomeInfos.addAll(result);
				// A new adapter is created instead of notifying the old one, so isInited resets
				// and tab 0 is loaded automatically again, and its pages map starts empty.
				mPagerAdapter = new HomePageAdapter();
				mViewPager.setAdapter(mPagerAdapter);
				mIndicator.notifyDataSetChanged();
				// Deferred to a later message so the pager has a chance to create page 0 for the
				// new adapter; until then getPage(0) returns null.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						curPage = mPagerAdapter.getPage(0);
					}
				});
				break;
			// An OK result with request code 10001 fetches the config again.
			case 10001:
				loadHomeSubConfig();
				break;
			default:
				break;
			}
		}
		// Forwarded for every result, including ones that are not OK, before the base class
		// handles it.
		if (curPage != null) {
			curPage.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		case R.id.iv_meun:
			showMeunActivity();
			break;
		case R.id.iv_subscribe:
			// Subscribing needs a logged-in user; otherwise the login flow starts instead.
			if (app.isLogin()) {
				startHomePageSubscribeActivity();
			} else {
				doLoginByActivity();
			}
			break;
		default:
			break;
		}
	}

	private void showMeunActivity() {
		Intent intent = new Intent(ctx, HomeMeunActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	public ListView getListView() {
		return curPage.getListView();
	}

	/**
	 * Creates one child page per list entry and keeps it in pages, keyed by position, so the
	 * indicator's selection can be mapped to curPage.
	 */
	private class HomePageAdapter extends PagerAdapter {

		/**
		 * Guards the one-time automatic load of position 0; every new adapter instance starts
		 * again at false.
		 */
		boolean isInited = false;
		SparseArray<BaseHomePage> pages = new SparseArray<BaseHomePage>();

		@Override
		public int getCount() {
			return mSubscribeHomeInfos.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			HomeInfo item = mSubscribeHomeInfos.get(position);
			return item.getName();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each item object is its view, so comparing identity is enough.
			return arg1 == arg0;
		}

		public BaseHomePage getPage(int position) {
			return pages.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			HomeInfo item = mSubscribeHomeInfos.get(position);
			BaseHomePage pageItem = null;
			// "recommend_article" and "forum" pass the entry's value to their page. Unknown types
			// get a blank view and no entry in pages, so getPage returns null for them.
			if ("recommend_article".equals(item.getType())) {
				pageItem = new HomePostPage(ctx, item.getValue());
			} else if ("forum".equals(item.getType())) {
				pageItem = new HomeBBSPage(ctx, item.getValue());
			} else if ("wechat_official_account".equals(item
					.getType())) {
				pageItem = new HomeWeChatPage(ctx);
			} else if ("main".equals(item.getType())) {
				pageItem = new HomeMainPage(ctx);
			}
			if (pageItem == null) {
				View emptyView = new View(ctx);
				container.addView(emptyView);
				return emptyView;
			}
			pages.put(position, pageItem);
			container.addView(pageItem.getContentView());
			// Cached content shows as soon as the page is created; the network load waits until
			// the page is selected.
			pageItem.loadCacheData();
			// The first page never gets onPageSelected, so here it becomes curPage and loads after
			// 800 ms. The runnable is stored in lastLoadDataRunnable, so a quick tab change
			// cancels it.
			if (!isInited && position == 0) {
				isInited = true;
				curPage = pageItem;
				mHandler.postDelayed(lastLoadDataRunnable = new Runnable() {

					@Override
					public void run() {
						if (curPage != null) {
							curPage.initData();
						}
					}
				}, 800);
			}
			return pageItem.getContentView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			((ViewPager) container).removeView(view);
			// Only pages built from known types are in pages; blank views have nothing to destroy.
			BaseHomePage page = pages.get(position);
			if (page != null) {
				page.onDestroy();
			}
			pages.remove(position);
		}
	}

}
