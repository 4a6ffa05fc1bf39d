/*
 * Hosts four social pages in a pager: three MySocialListFragment lists created with 0, 1 and 2,
 * then a MySocialSearchFragment. newInstance stores a position under "0", and onCreate copies it
 * into initialTab before initViews uses it to pick the starting page. Selecting any page hides the
 * soft keyboard.
 */
package com.alex.e.fragment.menu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseViewpagerFragment2;
import com.alex.app.util.KeyboardUtil;

public class SettingsListFragment extends BaseViewpagerFragment2 {
    public static SettingsListFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("0", position);
        SettingsListFragment fragment = new SettingsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override

    protected void setupAdapter(FragmentTabAdapter adapter) {
        pagerAdapter.addFragmentWithNotify(MySocialListFragment.newInstance(0, null), "好友", false);
        pagerAdapter.addFragmentWithNotify(MySocialListFragment.newInstance(1, null), "粉丝", false);
        pagerAdapter.addFragmentWithNotify(MySocialListFragment.newInstance(2, null), "关注", false);
        pagerAdapter.addFragmentWithNotify(MySocialSearchFragment.newInstance(), "寻人", false);
    }

    /**
     * Defaults to 0 when the argument is absent.
     */
    private int initialTab;

    @Override
    protected void initViews() {
        super.initViews();
        // Only the value 1 moves the pager, and it moves to index 3, the fourth page added, which
        // is the search page. Example: newInstance(1) opens on search, while newInstance(0) keeps
        // the default page.
        if (initialTab == 1) {
            mViewPager.setCurrentItem(3);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides any keyboard left open, for example from the search page, whenever the
                // user switches pages.
                KeyboardUtil.hideSoftInput(getHostActivity());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialTab = getArguments().getInt("0", 0);
    }
}
