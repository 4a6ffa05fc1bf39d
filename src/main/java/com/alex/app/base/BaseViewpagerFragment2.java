/*
 * Tabbed ViewPager base that uses a SlidingTabLayout and a left button that finishes the host
 * activity. initViews builds the FragmentTabAdapter, attaches it, and listens for page changes,
 * recording the selected page in currentFragment and marking it visible to the user. onReenter
 * goes to that recorded page, and refreshTopic goes to the pager's current item.
 */
package com.alex.app.base;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.e.thirdparty.tablayout.SlidingTabLayout;

public abstract class BaseViewpagerFragment2 extends BaseCompatFragment {

    protected FragmentTabAdapter pagerAdapter;

    @BindView(R.id.viewpager)
    protected ViewPager mViewPager;

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.top_line)
    View mTopLine;
    @BindView(R.id.left)
    ImageView mLeft;
    /**
     * Set only in onPageSelected, so it stays null until the first page change and onReenter does
     * nothing until then.
     */
    BaseCompatFragment currentFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_viewpager2;
    }

    @Override
    public void onReenter(int requestCode, Intent data) {
        if(currentFragment!=null){
            currentFragment.onReenter(requestCode, data);
        }
    }

    @Override
    public void refreshTopic() {
        super.refreshTopic();
        pagerAdapter.getItem(mViewPager.getCurrentItem()).refreshTopic();
    }

    /*
     * 设置adapter
     * */
    protected abstract void setupAdapter(FragmentTabAdapter adapter);


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        mTopLine.setVisibility(isTopLineVisible() ? View.VISIBLE : View.GONE);
        mLeft.setVisibility(showLeftButton() ? View.VISIBLE : View.GONE);
        setupAdapter(pagerAdapter = new FragmentTabAdapter(getChildFragmentManager()));
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
           @Override
           public void onPageSelected(int position) {
               super.onPageSelected(position);
               currentFragment = pagerAdapter.getItem(position);
               // Tells the newly selected page that it is visible to the user.
               pagerAdapter.getItem(position).setUserVisibleHint(true);
           }
        });
    }

    protected boolean showLeftButton() {
        return true;
    }

    protected boolean isTopLineVisible() {
        return false;
    }


    /**
     * tab_layout is bound here but has no case, so its clicks fall through with no effect.
     */
    @OnClick({R.id.left, R.id.tab_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left:
                if(getHostActivity()!=null){
                    getHostActivity().finish();
                }
                break;
        }
    }
}
