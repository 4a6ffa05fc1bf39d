/*
 * Hosts three weibo tabs (square, latest, subscribed) in a view pager driven by a header tab
 * indicator, and opens the publish screen from the post button. initData builds the child pages in
 * tab order, wires the pager and indicator, then jumps to the middle tab. curWeiboPageIndex and
 * curPage track the visible child. A tab switch pauses the old child, resumes the new one and
 * loads it if it has not loaded yet. Reload, resume, pause and activity results are passed on to
 * the children.
 */
package com.e0575.ui.weibo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.e0575.base.BasePage;
import com.e0575.ui.activity.WeiboPublishActivity;
import com.e0575.ui.main.MainBasePage;
import com.e0575.view.ActionSheetDialog;
import com.e0575.view.MainViewPager;
import com.e0575.view.viewpagerindicator.HeaderTabPageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WeiboPage extends MainBasePage {

	/**
	 * Tab titles; their count drives the adapter's getCount, so it must match the number of pages
	 * added in initData, in the same order.
	 */
	private static final String[] CONTENT 			= new String[] { "广场", "最新","订阅" };
	/**
	 * Request code sent with every publish intent from sendWeibo.
	 */
	private static final int REQUEST_CODE_PUBLISH 	= 200;
	
	@ViewInject(R.id.tv_post)
	private TextView mTvPost;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.indicator)
	private HeaderTabPageIndicator mIndicator;
	@ViewInject(R.id.pager)
	private MainViewPager mViewPager;

	private PagerAdapter mAdapter;
	private List<BasePage> mPages = new ArrayList<BasePage>();
	
	// 当前page的下标
	private int curWeiboPageIndex;
	/**
	 * Child shown by the last onPageSelected; it stays null until that callback first runs, which
	 * is why reloadData and onResume check for null.
	 */
	private BasePage curPage;

	public WeiboPage(Context context)
	{
		super(context);
	}

	protected View initView(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.page_weibo, null);
		// Fills the @ViewInject fields from the inflated view, so it must run before mTvPost is
		// touched.
		ViewUtils.inject(this, view);
		mTvPost.setOnClickListener(this);
		return view;
	}

	public void initData()
	{
		// 广场页
		mPages.add(new WeiboSquarePage(ctx));
		// 最新页
		mPages.add(new WeiboListPage(ctx));
		// 订阅页
		mPages.add(new WeiboSubscribePage(ctx));

		// The adapter indexes mPages by position, so the list must be filled before the adapter is
		// set.
		mAdapter = new WeiboPageAdapter();
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		
		mIndicator.setOnMyPageSelectListener(new HeaderTabPageIndicator.OnMyPageSelectListener()
		{
			public void myPageSelected(int index)
			{
				// Records the selected tab in the inherited pageIndex, then updates the sliding
				// menu mode.
				pageIndex = index;
				setSlidingMenuMode();
			}
		});
		
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			public void onPageSelected(int position)
			{
				// Pauses the child that was visible, using the index from the previous selection,
				// before switching; with index 1 after initData, the first swipe to tab 0 pauses
				// the latest page.
				mPages.get(curWeiboPageIndex).onPause();
				curWeiboPageIndex = position;
				
				curPage  = mPages.get(position);
				curPage.onResume();
				
				// A child whose isLoadSuccess is still false gets initData each time it is shown;
				// loaded children are only resumed.
				if (!curPage.isLoadSuccess)
				{
					curPage.initData();
				}
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		// Opens on the middle (latest) tab without animation.
		mViewPager.setCurrentItem(1, false);
		
		isLoadSuccess = true;
		// Set after the jump so the next tab switch pauses page 1, whether or not setCurrentItem
		// fired onPageSelected.
		curWeiboPageIndex = 1;
	}
	
	public void reloadData() 
	{
		if (curPage != null)
		{
			curPage.reloadData();
		}
	}

	public void onResume()
	{
		System.out.println("weibopage resume");
		if (curPage != null)
		{
			curPage.onResume();
		}
		setSlidingMenuMode();
		super.onResume();
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		// The size check covers a pause that arrives before initData has filled mPages.
		if (mPages != null && mPages.size() > curWeiboPageIndex)
		{
			mPages.get(curWeiboPageIndex).onPause();
		}
	}
	
	public void onDestroy()
	{
		super.onDestroy();
	}
	public ListView getListView()
	{
		return null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every child sees every result and picks out its own request codes; the subscribe page
		// reacts to 10001.
		for (BasePage page:mPages)
		{
			page.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void processClick(View view)
	{
		switch (view.getId())
		{
			case R.id.tv_post: // 发布
				// Posting needs a logged-in user; otherwise a toast is shown and login starts
				// instead of the action sheet.
				if (!app.isLogin())
				{
					showToast("请先登录");
					doLoginByActivity();
				} 
				else
				{
					sendWeibo(ctx);
				}
				break;
				
			default:
				break;
		}
	}
	
	private void sendWeibo(Context context) 
	{
		// Three entries all open WeiboPublishActivity with type "100" and REQUEST_CODE_PUBLISH;
		// they differ only in start_mode: 0 for camera, 1 for album, 2 for short video.
		new ActionSheetDialog(context)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(context, WeiboPublishActivity.class);
								intent.putExtra("type", "100");
								intent.putExtra("start_mode", 0);
								startActivityForResult(intent, REQUEST_CODE_PUBLISH);	
							}
						})
				.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(context,	WeiboPublishActivity.class);
								intent.putExtra("type", "100");
								intent.putExtra("start_mode", 1);
								startActivityForResult(intent, REQUEST_CODE_PUBLISH);
							}
						})
				.addSheetItem("小视频", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								Intent intent = new Intent(context,	WeiboPublishActivity.class);
								intent.putExtra("type", "100");
								intent.putExtra("start_mode", 2);
								startActivityForResult(intent, REQUEST_CODE_PUBLISH);
							}
						}).show();

	}

	/**
	 * Serves the child pages' content views; positions map one-to-one onto mPages and CONTENT.
	 */
	private class WeiboPageAdapter extends PagerAdapter {

		public int getCount()
		{
			return CONTENT.length;
		}

		public boolean isViewFromObject(View view, Object object) 
		{
			// instantiateItem returns the content view itself as the page key, so an identity
			// check is enough.
			return object == view;
			
		}

		@Override
		public CharSequence getPageTitle(int position) 
		{
			// The modulo keeps the index inside CONTENT; with three tabs, position 4 gives index
			// 1.
			return CONTENT[position % CONTENT.length];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			container.addView(mPages.get(position).getContentView());
			return mPages.get(position).getContentView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			// Detaches the view only; the child page object stays in mPages and its view can be
			// added again.
			container.removeView(mPages.get(position).getContentView());
		}
	}
}
