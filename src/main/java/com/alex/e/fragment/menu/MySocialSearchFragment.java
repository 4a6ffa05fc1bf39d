/*
 * Offers a user search box and clickable tiles, each opening SimpleActivity with a title and a
 * list index. A non-empty query opens the user search with index 7; the interest, expert and
 * follow tiles pass 4, 5 and 6. The search callback is attached in initData.
 */
package com.alex.e.fragment.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.view.HeadSearch;

/**
 * FragmentName : MySocialSearchFragment
 * 我的-社交搜索
 */
public class MySocialSearchFragment extends BaseCompatFragment {
    @BindView(R.id.hs)
    HeadSearch hs;


    public static MySocialSearchFragment newInstance() {
        Bundle args = new Bundle();
        MySocialSearchFragment fragment = new MySocialSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void initSearch() {
        hs.setCallBack(new HeadSearch.OnSearchListener() {
            @Override
            public void onSearch(String result) {
                // An empty query opens nothing and skips refreshState.
                if (!TextUtils.isEmpty(result)) {
                    startActivity(SimpleActivity.createIntentWithListAndIndex(getContext(), 74, "搜索用户", result, null, 7));
                    hs.refreshState();
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        initSearch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_social_search;
    }

    @OnClick({R.id.layout_first, R.id.double_close_macao, R.id.rl_discovery, R.id.rl_friend})
    public void onViewClicked(View view) {
        // layout_first is bound to this method but matches no case, so a click on it only reaches
        // refreshState.
        switch (view.getId()) {
            case R.id.double_close_macao:// 兴趣寻人
                startActivity(SimpleActivity.createIntentWithListAndIndex(getContext(), 76, "兴趣寻人", null, null, 4));
                break;
            case R.id.rl_discovery:// 社区达人
                startActivity(SimpleActivity.createIntentWithListAndIndex(getContext(), 74, "社区达人", null, null, 5));
                break;
            case R.id.rl_friend:// 社交关注
                startActivity(SimpleActivity.createIntentWithListAndIndex(getContext(), 74, "社交关注", null, null, 6));
                break;
        }
        // Runs for every bound view, after any activity start.
        hs.refreshState();
    }


}
