/*
 * Shows search results for one keyword in two swipeable tabs: a thread list searched within a
 * group at index 0 and a user list at index 1. The factory methods store their arguments under the
 * keys "0" to "3". initData reads them back, builds the pager, picks the starting tab from type
 * and wires page-change handling. When setKeyword supplies a new query, refresh passes it to both
 * tabs but reloads only the visible one. The hidden tab reloads when it is next selected, if it
 * reports a changed keyword. initData must run before setKeyword or refresh, since both use
 * pagerAdapter and viewPager.
 */
package com.alex.e.fragment.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;

import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseListFragment;
import com.alex.e.R;
import com.alex.e.fragment.bbs.ThreadListFragment;
import com.alex.app.fragment.chat.ChatUserListFragment;
import com.alex.app.util.TabLayoutUtil;

public class HomeRightSearchFragment extends BaseCompatFragment {
    @BindView(R.id.tab_layout_personal_center)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Owns the two child fragments. Their positions (0 thread list, 1 user list) must match the
     * casts in onPageSelected.
     */
    private FragmentTabAdapter pagerAdapter;

    private String keyword;
    private String categoryId;
    private String type;
    /**
     * Null when the fragment was made by newInstance, which stores nothing under key "3";
     * Bundle.getString returns null for an absent key.
     */
    private String sortOrder;

    /**
     * The argument keys are the strings "0", "1" and "2", and initData reads them back by the same
     * keys, so both sides must change together.
     */
    public static HomeRightSearchFragment newInstance(String keyword, String groupId, String type) {
        Bundle args = new Bundle();
        HomeRightSearchFragment fragment = new HomeRightSearchFragment();
        args.putString("0", keyword);
        args.putString("1", groupId);
        args.putString("2", type);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Same as newInstance, plus a sort order under key "3" that is passed on to the thread-list
     * tab.
     */
    public static HomeRightSearchFragment newInstanceWithExtra(String keyword, String groupId, String type, String sortOrder) {
        Bundle args = new Bundle();
        HomeRightSearchFragment fragment = new HomeRightSearchFragment();
        args.putString("0", keyword);
        args.putString("1", groupId);
        args.putString("2", type);
        args.putString("3", sortOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        keyword = getArguments().getString("0");
        categoryId = getArguments().getString("1");
        type = getArguments().getString("2");
        sortOrder = getArguments().getString("3");

        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(ThreadListFragment.newSearchInGroupInstance(keyword, categoryId, sortOrder), "帖子");
        pagerAdapter.addFragment(ChatUserListFragment.newInstance(1, keyword), "用户");
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tabs alive while off screen, so each tab keeps its keyword and
        // loaded list when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // Only a type equal to "user" opens the user tab; any other value, including null, opens
        // the thread tab. TextUtils.equals compares null against "user" as unequal.
        if (TextUtils.equals(type, "user")) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        // Applied via post, so it runs after the tabs added by setupWithViewPager have had a
        // chance to lay out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setTabSpacing(tabLayout, 60, 60);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    boolean isKeywordChanged = ((ThreadListFragment) pagerAdapter.getItem(position)).isKeywordChanged();
                    if (isKeywordChanged) {
                        ((BaseListFragment) pagerAdapter.getItem(position)).refresh();
                    }
                } else {
                    boolean isKeywordChanged = ((ChatUserListFragment) pagerAdapter.getItem(position)).isKeywordChanged();
                    if (isKeywordChanged) {
                        ((BaseListFragment) pagerAdapter.getItem(position)).refresh();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_right_search;
    }

    /**
     * Example: setKeyword("abc") while the user tab is shown stores "abc". refresh then hands it
     * to both tabs but reloads only the user tab.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ((BaseListFragment) pagerAdapter.getItem(i)).onKeywordChanged(keyword);

            // Only the tab on screen reloads now; the other one gets the new keyword and reloads
            // later in onPageSelected.
            if (i == viewPager.getCurrentItem()) {
                ((BaseListFragment) pagerAdapter.getItem(i)).refresh();
            }
        }
    }
}
