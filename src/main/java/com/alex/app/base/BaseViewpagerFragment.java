/*
 * Base fragment for tabbed pages in a ViewPager with a DotTabLayout. initViews creates the
 * FragmentTabAdapter on the child fragment manager, lets the subclass add pages through
 * setupAdapter, then attaches it to the pager and links the tabs. refreshTopic is forwarded to the
 * page currently shown.
 */
package com.alex.app.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.e.view.DotTabLayout;

public abstract class BaseViewpagerFragment extends BaseCompatFragment {

    protected FragmentTabAdapter pagerAdapter;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.tab_layout)
    DotTabLayout mTabLayout;
    @BindView(R.id.top_line)
    View mTopLine;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_viewpager;
    }

    @Override
    public void refreshTopic() {
        super.refreshTopic();
        // pagerAdapter is assigned in initViews, so this must not run before views are created.
        pagerAdapter.getItem(mViewPager.getCurrentItem()).refreshTopic();
    }

    /*
     * 设置adapter
     * */
    protected abstract void setupAdapter(FragmentTabAdapter adapter);

    protected DotTabLayout getTabLayout(){
        return  mTabLayout;
    }

    protected ViewPager getViewPager(){
        return mViewPager;
    }

    @Override
    protected void initViews() {
        mTopLine.setVisibility(isTopLineVisible() ? View.VISIBLE : View.GONE);
        setupAdapter(pagerAdapter = new FragmentTabAdapter(getChildFragmentManager()));
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side alive, so switching to a nearby tab does not
        // recreate its fragment.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {

    }

    protected boolean isTopLineVisible() {
        return false;
    }
}
