/*
 * Lists the threads of one group in a forum, with BaseListActivity supplying fetching and display
 * through getUrl, addParams, parseJSON and getAdapter. Tapping a row opens ThreadActivity with
 * that thread's tid and the same cid.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.e.entity.community.CommunityThread;
import com.e.views.adapter.CommunityThreadListAdapter;
import com.e0575.base.BaseListActivity;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class GroupThreadActivity extends BaseListActivity<CommunityThread> {

    private String fid = "";
    private String cid = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so fid and cid are set if the base class queries
        // during creation. A missing extra yields null, replacing the empty default.
        Intent intent = getIntent();
        fid = intent.getStringExtra("fid");
        cid = intent.getStringExtra("cid");
        title = intent.getStringExtra("title");

        super.onCreate(savedInstanceState);
        mTvTitle.setText(title);

        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the parent's adapter, so the position matches what the
                // list shows even if the list wraps the adapter.
                CommunityThread data = (CommunityThread) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ctx, ThreadActivity.class);
                intent.putExtra("tid", data.getTid());
                intent.putExtra("cid", cid);
                startActivity(intent);
            }
        });
    }

    @Override
    protected List<CommunityThread> parseJSON(String result) {
        // Expects the result to be a JSON array of thread objects.
        return JSON.parseArray(result, CommunityThread.class);
    }

    @Override
    protected void addParams(RequestParams params) {
        params.addQueryStringParameter("fid", fid);
        // The group id is sent under the name cyid, not cid.
        params.addQueryStringParameter("cyid", cid);
    }

    @Override
    protected String getUrl() {
        return "http://client.example/app.php?c=thread&a=colonyThread";
    }

    @Override
    protected BaseAdapter getAdapter(List<CommunityThread> mData) {
        return new CommunityThreadListAdapter(ctx, mData);
    }
}
