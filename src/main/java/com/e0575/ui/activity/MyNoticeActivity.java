/*
 * Hosts four notice pages (reply, weibo, system and friend-request) in a ViewPager under a tab
 * indicator. mPages, CONTENT and the indices 0 to 3 used in updateTabViews and onPageSelected all
 * follow the same order, so reordering one means reordering all of them. On start, each tab's dot
 * is set from the counts in app.appNotice and the first page loads at once. Each other page loads
 * when it is first selected, or again if its page isLoadSuccess flag is still false. The header's
 * right button clears the current page's messages and is hidden on the request tab.
 */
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
import com.e0575.ui.page.AddFirendNoticePage;
import com.e0575.ui.page.ReplyNoticePage;
import com.e0575.ui.page.SystemNoticePage;
import com.e0575.ui.page.WeiboNoticePage;
import com.e0575.view.viewpagerindicator.NoticeHeaderTabPageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合通知页面
 */
public class MyNoticeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_back)
    private TextView mTvBack;
    @ViewInject(R.id.tv_other)
    private TextView mTvOther;

    @ViewInject(R.id.indicator)
    private NoticeHeaderTabPageIndicator mIndicator;

    @ViewInject(R.id.pager)
    private ViewPager mViewPager;

    public static final String EXTRA_NOTICE_INFO = "notice_info";
    private List<BasePage> mPages = new ArrayList<BasePage>();
    private PagerAdapter mAdapter;
    /**
     * These are the tab titles. Their count sets the number of pages in PagesAdapter, so it must
     * equal mPages.size().
     */
    private static final String[] CONTENT = new String[] { "回复", "随拍", "系统", "请求" };
    /**
     * This is the page on screen; onClick uses its type to pick which page's messages to clear.
     */
    private BasePage curPage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notice);
        // Fills the @ViewInject fields from the layout set just above. It must run after
        // setContentView and before initView, which uses those fields.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initData() {

        updateTabViews();
    }

    /**
     * 根据需要跟新 tabview 小角标
     */
    private void updateTabViews() {

        // A tab shows a dot whenever its count string is anything but "0". A null count also shows
        // the dot, since "0".equals(null) is false.
        if (!"0".equals(app.appNotice.getNewpm_threadreply())) {
            mIndicator.setTabViewNotice(0, true);
        } else {
            mIndicator.setTabViewNotice(0, false);
        }

        if (!"0".equals(app.appNotice.getNewWeiboNoticeNum())) {
            mIndicator.setTabViewNotice(1, true);
        } else {
            mIndicator.setTabViewNotice(1, false);
        }

        if (!"0".equals(app.appNotice.getNewnotice())) {
            mIndicator.setTabViewNotice(2, true);
        } else {
            mIndicator.setTabViewNotice(2, false);
        }

        if (!"0".equals(app.appNotice.getFriendRequestNum())) {
            mIndicator.setTabViewNotice(3, true);
        } else {
            mIndicator.setTabViewNotice(3, false);
        }
    }

    private void initView() {

        mTvBack.setOnClickListener(this);
        mTvOther.setOnClickListener(this);
        mTvOther.setVisibility(View.VISIBLE);
        mTvOther.setText("清空消息");

        // 添加子页面
        ReplyNoticePage replyPage = new ReplyNoticePage(ctx);
        WeiboNoticePage weiboPage = new WeiboNoticePage(ctx);
        SystemNoticePage systemPage = new SystemNoticePage(ctx);
        AddFirendNoticePage addFirendPage = new AddFirendNoticePage(ctx);

        mPages.add(replyPage);
        mPages.add(weiboPage);
        mPages.add(systemPage);
        mPages.add(addFirendPage);

        // 设置viewpager
        mAdapter = new PagesAdapter();
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position 3 is the friend-request page, which has no clear-all action, so the
                // clear button is hidden there.
                if (position == 3) {
                    mTvOther.setVisibility(View.GONE);
                } else {
                    mTvOther.setVisibility(View.VISIBLE);
                }
                // Selecting a tab clears its dot and loads the page only if it has not yet loaded
                // successfully.
                mIndicator.setTabViewNotice(position, false);
                curPage = mPages.get(position);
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
        // onPageSelected does not fire for the page shown at start, so page 0 is made current and
        // loaded here directly.
        curPage = mPages.get(0);
        curPage.initData();
        isLoadSuccess = true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        case R.id.tv_other:
            
            // Only the three message pages support cleanAllMsg. On the request page no branch
            // matches, and the button is hidden there anyway.
            if (curPage instanceof ReplyNoticePage) {
                ((ReplyNoticePage)curPage).cleanAllMsg();
            } else if (curPage instanceof WeiboNoticePage) {
                ((WeiboNoticePage)curPage).cleanAllMsg();
            } else if (curPage instanceof SystemNoticePage) {
                ((SystemNoticePage)curPage).cleanAllMsg();
            }

            break;

        default:
            break;
        }
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside CONTENT. Positions 0 to 3 pass through unchanged;
            // for example, position 2 gives the third title.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's content view is both added and returned as the item key, so
            // isViewFromObject can match by identity. The pages stay in mPages, so the same view
            // is reused when a position is created again.
            container.addView(mPages.get(position).getContentView());
            return mPages.get(position).getContentView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            // Only the view is detached; the page object and its data stay in mPages, so coming
            // back to a loaded tab does not reload it.
            container.removeView(mPages.get(position).getContentView());
        }
    }
}
