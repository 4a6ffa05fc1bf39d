/*
 * Shows search results for one keyword in a two-page pager: page 0 lists threads and page 1 lists
 * users. initData reads the keyword from argument "0" and the type from argument "1", then builds
 * the adapter. Selecting a page reloads it. refresh pushes the keyword to every page but reloads
 * only the visible one. Both paths cast pages to BaseListFragment.
 */
package com.alex.e.fragment.weibo;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseListFragment;
import com.alex.e.R;
import com.alex.e.fragment.bbs.ThreadListFragment;
import com.alex.app.fragment.chat.ChatUserListFragment;

public class WeiboGroupSearchFragment extends BaseCompatFragment {
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String keyword;
    private String type;
    private FragmentTabAdapter adapter;

    @Override
    protected void initData() {
        keyword = getArguments().getString("0");
        type = getArguments().getString("1");
        adapter = new FragmentTabAdapter(getChildFragmentManager());
        adapter.addFragment(ThreadListFragment.newSearchInstance(keyword, type), "帖子");
        adapter.addFragment(ChatUserListFragment.newInstance(1, keyword), "用户");
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, since the pager holds only two, so switching pages
        // does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Every switch reloads the newly shown page, including each revisit.
            @Override
            public void onPageSelected(int position) {
                ((BaseListFragment) adapter.getItem(position)).refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // Every page learns the keyword, so a page selected later reloads with it through
        // onPageSelected. Only the current page reloads now.
        for (int i = 0; i < adapter.getCount(); i++) {
            ((BaseListFragment) adapter.getItem(i)).onKeywordChanged(keyword);
            if (i == viewPager.getCurrentItem()) {
                ((BaseListFragment) adapter.getItem(i)).refresh();
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_group_search;
    }

    @Override
    protected void initViews() {

    }
}
