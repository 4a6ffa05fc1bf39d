/*
 * Lists weibo topics as cards and opens a topic's post list when a card is tapped. onCreate reads
 * the topic type and creates a SearchTopicPresenter bound to this fragment. initAdapter asks that
 * presenter to show its search view, and a view the presenter hands back through showAnchor
 * becomes the list header.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.member.WeiboTopicCardAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.weibo.WeiboTopic;
import com.alex.app.listener.ViewClickView;
import com.alex.app.net.RequestParams;
import com.alex.app.presenter2.SearchTopicPresenter;

import java.util.HashMap;

/**
 * 话题列表类
 */

public class TopicListFragment extends BaseAdapterListFragment<WeiboTopic, WeiboTopicCardAdapter> implements ViewClickView {
    private SearchTopicPresenter topicPresenter;

    /**
     * Read from argument "0"; only the value 1 turns on lazy loading.
     */
    private int topicType;

    public static TopicListFragment newInstance(int topicType) {
        final TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putInt("0", topicType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void showAnchor(View view) {
        // Adds the presenter's view as an adapter header, so adapter2 must already exist when this
        // is called.
        adapter2.addHeaderView(view);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // The parameters are fixed; topicType does not change them.
        return RequestParams.buildParams("c", "weibo", "a", "topicList", "numType", "1", "rmd", "1");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseFixedKey(false);
        topicPresenter = new SearchTopicPresenter(this);
        topicType = getArguments().getInt("0");
        if (topicType == 1) {
            setLazyLoad(true);
        }
    }

    @Override
    protected void initAdapter() {
        adapter2 = new WeiboTopicCardAdapter();
        // Called after adapter2 is assigned, so a showAnchor callback finds the adapter in place;
        // topicPresenter comes from onCreate, which must run first.
        topicPresenter.showSearchDialog();
        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Opens the post list for the tapped topic's name.
                String topicname = adapter2.getData().get(position).topicname;
                startActivity(WeiboListActivity.createIntent(getContext(), topicname));

            }
        });
    }

    @Override
    protected void addItemDecoration2() {

    }
}
