/*
 * Builds a two-tab pager: a FavoriteFragment created with argument 2 and a WeiboCollectFragment.
 * Only the second is set to load lazily. Both are added through the inherited pagerAdapter field,
 * and newInstance attaches an empty argument bundle.
 */
package com.alex.e.fragment.menu;

import android.os.Bundle;

import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseViewpagerFragment2;
import com.alex.app.util.UserManager;
import com.alex.e.fragment.bbs.FavoriteFragment;
import com.alex.e.fragment.weibo.WeiboCollectFragment;

public class MyRemindFragment extends BaseViewpagerFragment2 {
    public static MyRemindFragment newInstance() {
        Bundle args = new Bundle();
        MyRemindFragment fragment = new MyRemindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupAdapter(FragmentTabAdapter adapter) {
        UserManager.getCurrentUid();
        FavoriteFragment topicFragment = FavoriteFragment.newInstance(2);
        pagerAdapter.addFragmentWithNotify(topicFragment, "帖子", false);

        WeiboCollectFragment fragment = WeiboCollectFragment.newInstance();
        fragment.setLazyLoad(true);
        pagerAdapter.addFragmentWithNotify(fragment, "随拍", false);
    }

}
