/*
 * Hosts four notice tabs: thread replies as a LetterListFragment, weibo notices, general notices
 * and friend requests. currentFragment tracks the selected page, and the action button forwards to
 * that page's own clear-all confirmation, chosen by its runtime class.
 */
package com.alex.e.fragment.menu;

import android.support.v4.view.ViewPager;

import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseViewpagerFragment;
import com.alex.app.util.AppSession;
import com.alex.e.fragment.menu.notice.FriendRequestFragment;
import com.alex.e.fragment.menu.notice.NoticeListFragment;

public class SystemMessageFragment extends BaseViewpagerFragment {
    /**
     * Titles are indexed in the same order the pages are added in setupAdapter.
     */
    private final String[] tabTitles = new String[]{
            "回复", "随拍", "系统", "请求"
    };

    /**
     * Null until initViews sets it to the first page. After that it follows every page selection.
     */
    private BaseCompatFragment currentFragment = null;

    private void refreshTabs() {
        for (int i = 0; i < getTabLayout().getTabCount(); i++) {
        }
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        // Two different classes share the simple name NoticeListFragment, so the weibo one is
        // written fully qualified and checked before the imported one.
        if (currentFragment instanceof LetterListFragment) {
            ((LetterListFragment) currentFragment).confirmDeleteAll();
        } else if (currentFragment instanceof com.alex.e.fragment.weibo.NoticeListFragment) {
            ((com.alex.e.fragment.weibo.NoticeListFragment) currentFragment).confirmClearAll();
        } else if (currentFragment instanceof NoticeListFragment) {
            ((NoticeListFragment) currentFragment).confirmDeleteAll();
        }
    }

    @Override
    protected void initData() {
        refreshTabs();
    }

    @Override
    protected void setupAdapter(FragmentTabAdapter adapter) {
        pagerAdapter.addFragmentWithNotify(LetterListFragment.newInstance("thread_reply_notice", 0), tabTitles[0], false);
        // A nonzero count of new weibo notices creates the weibo page with 0; a count of zero
        // creates it with 1.
        boolean hasWeiboPro = AppSession.getNoticeResult().newWeiboNoticeNum != 0;
        pagerAdapter.addFragmentWithNotify(com.alex.e.fragment.weibo.NoticeListFragment.newInstance(hasWeiboPro ? 0 : 1), tabTitles[1], false);
        pagerAdapter.addFragmentWithNotify(new NoticeListFragment(), tabTitles[2], false);
        pagerAdapter.addFragmentWithNotify(new FriendRequestFragment(), tabTitles[3], false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Four keeps every page alive, so the fragment returned by getItem for a selected page
        // stays usable.
        getViewPager().setOffscreenPageLimit(4);
        getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentFragment = pagerAdapter.getItem(position);
            }
        });
        // The listener does not fire for the page shown at start, so the first page is assigned
        // here.
        currentFragment = pagerAdapter.getItem(0);
    }
}
