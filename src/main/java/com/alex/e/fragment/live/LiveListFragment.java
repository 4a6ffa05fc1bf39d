/*
 * Loads the live list with c=zhibo, a=list into a LiveOtherListAdapter, and a tap on an item opens
 * LiveActivity for that item's id. The page key for the next request comes from each response.
 * Only on the first page, parseResult prepends the entry built by convertToLiveOtherList. It also
 * posts a bus flag saying whether recent_info has an id.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.chat.LiveActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.live.adapter.LiveOtherListAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.live.LiveList;
import com.alex.e.bean.live.LiveOtherList;
import com.alex.e.bean.live.LiveRecentInfo;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.RequestParams;
import com.alex.app.util.BusPoster;
import com.alex.app.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class LiveListFragment extends BaseAdapterListFragment<LiveOtherList, LiveOtherListAdapter> {

    public static LiveListFragment newInstance() {
        Bundle args = new Bundle();
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HashMap<String, String> buildParams() {
        return RequestParams.buildParams("c","zhibo", "a", "list");
    }

    @Override
    protected void addItemDecoration2() {

    }

    @Override
    protected List<LiveOtherList> parseResult(int nextPage, Result result) {
        LiveList bean = JsonUtil.parseObject(result.value, LiveList.class);
        // The response's next_page becomes the key for the following request.
        setPageKey(bean.next_page);
        List<LiveOtherList> datas = bean.list;
        // Page 0 is the first load. The extra entry is added only then, so it appears once, at the
        // top.
        if (nextPage == 0) {
            LiveOtherList liveList = bean.convertToLiveOtherList();
            if (liveList != null) {
                datas.add(0, liveList);
            }
            LiveRecentInfo recentInfo = bean.recent_info;
            // Posts "1" when recent_info exists with a non-empty id, and "0" otherwise, including
            // when recent_info is null.
            if (recentInfo != null && !TextUtils.isEmpty(recentInfo.id)) {
                BusPoster.postLiveListRefresh("1");
            } else {
                BusPoster.postLiveListRefresh("0");
            }
        }
        return datas;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Lazy loading is enabled after the base views are set up.
        setLazyLoad(true);
    }

    @Override
    protected void initAdapter() {
        adapter2 = new LiveOtherListAdapter();
        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The item's id is read from the adapter at the clicked position when the tap
                // happens.
                startActivity(LiveActivity.createIntent(getContext(), adapter2.getItem(position).id));
            }
        });
    }
}
