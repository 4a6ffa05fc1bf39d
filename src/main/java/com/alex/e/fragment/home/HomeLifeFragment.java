/*
 * Shows a paged list of life entries requested with c=activity and a=list, while the base list
 * fragment drives the requests and fills the adapter. Each response is parsed into a HomeLife
 * object. Its next-page value is stored as the page key before its list is handed back. Tapping a
 * row opens a web view on that row's url.
 */
package com.alex.e.fragment.home;

import android.os.Bundle;
import android.view.View;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.a.wechat.HomeLifeAdapter;
import com.alex.e.bean.home.HomeLife;
import com.alex.e.bean.misc.Result;

import java.util.HashMap;
import java.util.List;

public class HomeLifeFragment extends BaseAdapterListFragment<HomeLife.ListBean, HomeLifeAdapter> {

    public static HomeLifeFragment newInstance() {
        Bundle args = new Bundle();
        HomeLifeFragment fragment = new HomeLifeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addItemDecoration2() {

    }

    @Override
    protected List<HomeLife.ListBean> parseResult(int method, Result result) {
        // The parsed object is used without a null check, so result.value must hold a HomeLife
        // object.
        HomeLife homeLife = JsonUtil.parseObject(result.value, HomeLife.class);
        setPageKey(homeLife.getNext_page());
        return homeLife.getList();
    }

    @Override
    protected HashMap<String, String> buildParams() {
        return RequestParams.buildParams("c", "activity", "a", "list");
    }

    @Override
    protected void initAdapter() {
        adapter2 = new HomeLifeAdapter();
        // A click reads its row from adapter2's current data by position. Long clicks return
        // false, so they are not consumed here.
        adapter2.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(WebViewActivity.newIntent(getContext(), adapter2.getData().get(position).getUrl()));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }
}
