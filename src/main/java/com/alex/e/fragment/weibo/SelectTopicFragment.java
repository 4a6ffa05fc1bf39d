/*
 * Topic picker with a fixed three-label category column beside a topic list. `selectedIndex` is
 * shared by the category highlight and `buildParams`. Picking a category repaints the column and
 * reloads the topics. A topic chosen from the list, or returned by the search screen under request
 * 10, is sent to the host as its name followed by `FragCallback(11)`. The host activity must
 * implement `BaseFragmentCallback`, or the cast throws.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.member.WeiboTopicAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseListAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.weibo.WeiboTopic;
import com.alex.app.net.RequestParams;
import com.alex.core.ui.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectTopicFragment extends BaseListFragment<WeiboTopic> implements View.OnClickListener, BaseView {

    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.lv_category)
    ListView lvCategory;
    @BindView(R.id.textView1)
    TextView textView1;

    /**
     * Defaults to 0, which is the first category, so the first load uses the "rmd" parameter.
     */
    private int selectedIndex;
    private CategoryAdapter categoryAdapter;


    public static SelectTopicFragment newInstance() {
        Bundle bundle = new Bundle();
        SelectTopicFragment fragment = new SelectTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The list order fixes the index that `buildParams` switches on: 0, 1, then 2, with no extra
     * parameter for 2.
     */
    public List<String> getCategories() {
        List<String> categories = new ArrayList<>();
        categories.add("推荐");
        categories.add("最热");
        categories.add("最新");
        return categories;
    }


    @Override
    protected void initData() {
        // The adapter is kept in `categoryAdapter` so the click listener can repaint it. It is
        // attached before `super.initData` runs.
        lvCategory.setAdapter(categoryAdapter = new CategoryAdapter(getCategories()));
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        textView1.setText("搜索话题");
        // `notifyDataSetChanged` rebinds every row so the highlight moves. `refresh` reloads with
        // the new parameters.
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                categoryAdapter.notifyDataSetChanged();
                refresh();
            }
        });
        search.setOnClickListener(this);
        // The base refresh switch is turned off. Category clicks call `refresh` directly instead.
        setRefreshEnabled(false);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // Example: index 0 adds rmd=1, index 1 adds orderType=hot, and index 2 sends only c=weibo
        // and a=topicList.
        HashMap<String, String> params = RequestParams.buildParams("c", "weibo", "a", "topicList");
        switch (selectedIndex) {
            case 0:
                params.put("rmd", "1");
                break;
            case 1:
                params.put("orderType", "hot");
                break;
        }
        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 10 is used, and "RESULT_DATA" is read as the topic name.
        // A cancelled search is ignored.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(data.getStringExtra("RESULT_DATA")));
            ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(11));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search) {
            // Request code 10 ties this launch to the check in `onActivityResult`.
            startActivityForResult(SimpleActivity.createIntentWithTexts(getHostActivity(), 28, "1", "3"), 10);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAdapter() {
        adapter = new WeiboTopicAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                WeiboTopic topic = (WeiboTopic) adapter.getItem(pos);
                ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(topic.topicname));
                ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(11));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_topic;
    }


    /**
     * Highlights the row whose position equals `selectedIndex` with a white background, orange
     * text and a visible indicator. Other rows turn gray and mark the indicator INVISIBLE, so it
     * keeps its layout space.
     */
    private class CategoryAdapter extends BaseListAdapter<String> {

        public CategoryAdapter(List<String> items) {
            super(items, R.layout.spinner_item, getContext());
        }

        @Override
        public void bindView(View view, String s, int pos) {
            TextView tv = (TextView) findView(view, R.id.tv_category);
            View indicator = findView(view, R.id.view_indicator);
            if (pos == selectedIndex) {
                tv.setBackgroundColor(Color.WHITE);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.orange1));
                indicator.setVisibility(View.VISIBLE);
            } else {
                tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_view_gray));
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_d));
                indicator.setVisibility(View.INVISIBLE);
            }
            tv.setText(s);
        }
    }
}
