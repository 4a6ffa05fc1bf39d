/*
 * Builds a two-tab pager of FavoriteFragment lists created with arguments 0 and 1, the second set
 * to load lazily. Pages are added through the inherited pagerAdapter field rather than the adapter
 * parameter. newInstance attaches an empty argument bundle.
 */
package com.alex.e.fragment.menu;

import android.os.Bundle;

import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseViewpagerFragment2;
import com.alex.app.util.UserManager;
import com.alex.e.fragment.bbs.FavoriteFragment;

public class MenuPageFragment extends BaseViewpagerFragment2 {
    public static MenuPageFragment newInstance() {
        Bundle args = new Bundle();
        MenuPageFragment fragment = new MenuPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupAdapter(FragmentTabAdapter adapter) {
        UserManager.getCurrentUid();
        FavoriteFragment topicFragment = FavoriteFragment.newInstance(0);
        pagerAdapter.addFragmentWithNotify(topicFragment, "主题", false);
        FavoriteFragment replyFragment = FavoriteFragment.newInstance(1);
        // Lazy loading defers this page's load. The first page is left at its default.
        replyFragment.setLazyLoad(true);
        pagerAdapter.addFragmentWithNotify(replyFragment, "回复", false);
    }

}
