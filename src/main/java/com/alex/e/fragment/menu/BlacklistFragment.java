package com.alex.e.fragment.menu;

import android.os.Bundle;

import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseViewpagerFragment2;
import com.alex.e.fragment.weibo.WeiboBlacklistFragment;
import com.alex.app.util.UserManager;

public class BlacklistFragment extends BaseViewpagerFragment2 {

    /**
     * Tabs appear in the order they are added: the forum blacklist, then the weibo blacklist,
     * which loads only once its tab is shown.
     */
    @Override
    protected void setupAdapter(FragmentTabAdapter adapter) {
        UserManager.getCurrentUid();

        com.alex.app.fragment.chat.BlacklistFragment chatFragment = com.alex.app.fragment.chat.BlacklistFragment.newInstance();
        adapter.addFragmentWithNotify(chatFragment, "论坛", false);

        WeiboBlacklistFragment listFragment =  WeiboBlacklistFragment.newInstance();
        listFragment.setLazyLoad(true);
        adapter.addFragmentWithNotify(listFragment, "随拍", false);
    }

    public static BlacklistFragment newInstance() {
        Bundle args = new Bundle();
        BlacklistFragment fragment = new BlacklistFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
