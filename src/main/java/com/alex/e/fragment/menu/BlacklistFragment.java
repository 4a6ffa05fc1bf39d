package com.alex.e.fragment.menu;

import android.os.Bundle;

import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseViewpagerFragment2;
import com.alex.app.fragment.chat.ChatFragment;
import com.alex.e.fragment.weibo.WeiboBlacklistFragment;
import com.alex.app.util.UserManager;

public class BlacklistFragment extends BaseViewpagerFragment2 {

    /**
     * Tabs appear in the order they are added: the chat fragment, then the weibo blacklist.
     * setEmbedded(true) is called before that tab is added.
     */
    @Override
    protected void setupAdapter(FragmentTabAdapter adapter) {
        UserManager.getCurrentUid();

        ChatFragment chatFragment = ChatFragment.newInstance();
        tabHelper.addTab(chatFragment, "论坛", false);

        WeiboBlacklistFragment listFragment =  WeiboBlacklistFragment.newInstance();
        listFragment.setEmbedded(true);
        tabHelper.addTab(listFragment, "随拍", false);
    }

    public static BlacklistFragment newInstance() {
        Bundle args = new Bundle();
        BlacklistFragment fragment = new BlacklistFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
