package com.e0575.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alex.e.R;
import com.e0575.base.BaseActivity;
import com.e0575.base.BasePage;
import com.e0575.ui.page.MyFavouriteThreadPage;
import com.e0575.ui.page.MyPostThreadsPage;
import com.e0575.ui.page.MyReplyThreadsPage;
import com.e0575.view.viewpagerindicator.HeaderTabPageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子: 我发的、我回复的、我收藏的三页
 */
public class MyThreadActivity extends BaseActivity {

    @ViewInject(R.id.tv_back)
    private TextView mTvBack;

    @ViewInject(R.id.indicator)
    private HeaderTabPageIndicator mIndicator;

    @ViewInject(R.id.pager)
    private ViewPager mViewPager;

    private List<BasePage> mPages = new ArrayList<BasePage>();
    private static final String[] CONTENT = new String[] {"我的主题", "我的回复", "我的收藏"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_notice);
        ViewUtils.inject(this);
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPages.add(new MyPostThreadsPage(ctx));
        mPages.add(new MyReplyThreadsPage(ctx));
        mPages.add(new MyFavouriteThreadPage(ctx));
        mViewPager.setAdapter(new PagesAdapter());
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BasePage curPage = mPages.get(position);
                if (!curPage.isLoadSuccess) {
                    curPage.initData();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPages.get(0).initData();
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPages.get(position).getContentView());
            return mPages.get(position).getContentView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mPages.get(position).getContentView());
        }
    }
}
