package com.e0575.ui.bbs;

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
import com.e.activity.community.ThreadPublishActivityWithTitle;
import com.e0575.base.BasePage;
import com.e0575.ui.activity.NewAccountManagerActivity;
import com.e0575.ui.main.MainBasePage;
import com.e0575.view.MainViewPager;
import com.e0575.view.viewpagerindicator.HeaderTabPageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛页面
 * 
 */
public class BBSPage extends MainBasePage {

	/**
	 * Tab titles; the adapter's page count comes from this array, so it must stay the same length
	 * as mPages built in initData.
	 */
	private static final String[] CONTENT = new String[] { "版块","热帖","新帖" };
	@ViewInject(R.id.indicator) private HeaderTabPageIndicator mIndicator;
	@ViewInject(R.id.pager) private MainViewPager mViewPager;
	@ViewInject(R.id.tv_publish) private TextView mTvPublish;
	
	private PagerAdapter mAdapter;
	private List<BasePage> mPages = new ArrayList<BasePage>();
	BasePage curPage;
	
	public BBSPage(Context ctx) {
		super(ctx);
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// Inflated without a parent, so the root gets no layout params here; ViewUtils.inject then
		// fills the @ViewInject fields from this root.
		View rootView = inflater.inflate(R.layout.page_bbs, null);
		ViewUtils.inject(this, rootView);
		
		mTvPublish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-out users are shown a toast and sent to the account screen instead of the
				// publish screen.
				if(app.isLogin()) {
					Intent it = new Intent(ctx,ThreadPublishActivityWithTitle.class);
					ctx.startActivity(it);
				}else{
					showToast("请先登录");
					Intent it = new Intent(ctx, NewAccountManagerActivity.class);
					ctx.startActivity(it);
				}
			}
		});
		return rootView;
	}
	
	@Override
	public void initData() {
		// Order must match CONTENT: index 0 is the forum list, 1 the popular threads, 2 the new
		// threads.
		mPages.add(new BBSForumPage(ctx));
		mPages.add(new BBSItemPage(ctx,"http://client.forum.example/app.php?c=thread&a=popularThreadCurMonth"));
		mPages.add(new BBSItemPage(ctx,"http://client.forum.example/app.php?c=thread&a=newThreadAll"));

		mAdapter = new BBSPageAdapter();
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		
		mIndicator.setOnMyPageSelectListener(new HeaderTabPageIndicator.OnMyPageSelectListener() {
			
			@Override
			public void myPageSelected(int position) {
				// Both listeners record the index so setSlidingMenuMode can act on the current
				// tab.
				pageIndex = position;
				setSlidingMenuMode();
			}
		});
		
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				curPage = mPages.get(position);
				// A tab loads only on its first selection; after that isLoadSuccess keeps it from
				// fetching again on every swipe.
				if (!curPage.isLoadSuccess){
					curPage.initData();
				}
				pageIndex = position;
				setSlidingMenuMode();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// The first tab gets no onPageSelected call on start, so it is loaded by hand here.
		curPage = mPages.get(0);
		mPages.get(0).initData();
		isLoadSuccess = true;
		pageIndex = 0;
		setSlidingMenuMode();
	}
	

	@Override
	protected void processClick(View v) {
		
	}

	@Override
	public ListView getListView() {
		return null;
	}

	@Override
	public void onResume() {
		setSlidingMenuMode();
		super.onResume();
	}

	@Override
	public void reloadData() {
		// curPage is null until initData runs, so a reload before that does nothing.
		if (curPage != null){
			curPage.reloadData();
		}
	}


	
	private class BBSPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return CONTENT.length;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo does nothing for positions below getCount, which are the only ones the
			// pager asks for.
			return CONTENT[position % CONTENT.length];
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg1 == arg0;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page keeps one content view; the same object is returned so isViewFromObject
			// can match it by identity.
			container.addView(mPages.get(position).getContentView());
			return mPages.get(position).getContentView();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mPages.get(position).getContentView());
		}
	}

}
