/*
 * Searchable topic list. Arguments "0" and "1" set `topicType` and `searchMode`. Submitting or
 * clearing the search box sets `searchKeyword` and reloads. `buildParams` turns these three values
 * into the topicList request. Mode 3 opens the keyboard on entry. In every other mode, focus is
 * cleared on entry, on each load and on resume. Tapping a topic either opens its list or reports
 * the name to the host.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.member.WeiboTopicAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.weibo.WeiboTopic;
import com.alex.app.net.RequestParams;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.InputMethodUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LogUtil;
import com.alex.e.view.DividerItemDecoration;

import java.util.HashMap;

public class AllTopicFragment extends BaseAdapterListFragment<WeiboTopic, WeiboTopicAdapter> {

    @BindView(R.id.mSearchView)
    SearchView mSearchView;
    @BindView(R.id.ll_hint)
    LinearLayout ll_hint;
    private int topicType;
    private String searchKeyword;
    /**
     * Value 3 keeps the search box focused and shows the keyboard. Value 2 orders the results by
     * "hot".
     */
    private int searchMode = 0;

    /**
     * Posting defers `clearFocus` until after the work already queued on the view. Mode 3 is
     * skipped so the keyboard requested in `initViews` is not dismissed.
     */
    private void clearSearchFocus() {
        if (searchMode != 3) {
            mSearchView.post(new Runnable() {
                @Override
                public void run() {
                    mSearchView.clearFocus();
                }
            });
        }
    }

    /**
     * The argument keys "0" and "1" must match the reads in `initViews`.
     */
    public static AllTopicFragment newInstance(int topicType, int searchMode) {
        AllTopicFragment fragment = new AllTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("0", topicType);
        bundle.putInt("1", searchMode);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Every load, including paging, drops search focus before the base class fetches.
     */
    @Override
    public void loadData(int page, int key) {
        clearSearchFocus();
        super.loadData(page, key);
    }

    @Override
    protected void initViews() {
        // Both values are read before `super.initViews` runs, so they already hold their values
        // during the base setup.
        topicType = getArguments().getInt("0");
        searchMode = getArguments().getInt("1");
        super.initViews();
        // Replaces the base class's divider with a 12dp one inserted at index 0.
        mRecyclerView.removeItemDecoration(itemDecoration);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DensityUtil.dp2px(12)), 0);
        InputMethodUtil.clearSearchPlateBackground(mSearchView);
        final AutoCompleteTextView searchText = mSearchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(14);
        ((ImageView) mSearchView.findViewById(R.id.search_close_btn)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.fhu_delete_select));
        // A submit stores the query, even an empty one, and reloads. The hint shows only for an
        // empty query. While typing, only an emptied box reloads, which restores the unfiltered
        // list without a request per keystroke.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchKeyword = query;
                refresh();
                ll_hint.setVisibility(TextUtils.isEmpty(query) ? View.VISIBLE : View.GONE);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) {
                    searchKeyword = newText;
                    refresh();
                }
                return true;
            }
        });
        // The hint hides while the box has focus and returns on blur only if the box is empty.
        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_hint.setVisibility(View.GONE);
                } else {
                    ll_hint.setVisibility(searchText.length() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Mode 3 waits 300 ms before showing the keyboard. Other modes expand the search view but
        // clear focus so no keyboard appears.
        if (searchMode == 3) {
            mSearchView.postDelayed(new Runnable() {
                public void run() {
                    LogUtil.logDebug("mSearchView");
                    KeyboardUtil.showSoftInput(getHostActivity(), mSearchView);
                }
            }, 300);
        } else {
            mSearchView.setIconified(false);
            mSearchView.onActionViewExpanded();
            mSearchView.clearFocus();
        }
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // Example: topicType 0, searchMode 2, keyword "abc" gives c=weibo, a=topicList, numType=1,
        // orderType=hot, searchKeyword=abc. With any other topicType, numType is omitted.
        HashMap<String, String> params = null;
        if (topicType == 0) {
            params = RequestParams.buildParams("c", "weibo", "a", "topicList", "numType", "1");
        } else {
            params = RequestParams.buildParams("c", "weibo", "a", "topicList");
        }
        if (Integer.valueOf(searchMode) == 2) {
            params.put("orderType", "hot");
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("searchKeyword", searchKeyword);
        }
        return params;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseFixedKey(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        clearSearchFocus();
    }

    @Override
    protected void initAdapter() {
        adapter2 = new WeiboTopicAdapter();
        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                // topicType 0 opens that topic's list. Otherwise the host receives the topic name,
                // then FragCallback(11). The host activity must implement BaseFragmentCallback, or the
                // cast throws.
                if (topicType == 0) {
                    String topicName = ((WeiboTopic) adapter2.getData().get(pos)).topicname;
                    startActivity(WeiboListActivity.createIntent(getContext(), topicName));
                } else {
                    WeiboTopic topic = adapter2.getItem(pos);
                    ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(topic.topicname));
                    ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(11));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alltopic;
    }
}
