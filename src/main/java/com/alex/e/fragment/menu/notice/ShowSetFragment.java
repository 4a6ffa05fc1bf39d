/*
 * Hosts a presenter-driven RecyclerView, with pull-to-refresh disabled and a fixed-size linear
 * layout. The presenter is created by createPresenter and started from initViews after the list is
 * configured. It reloads when a result with request code 10001 returns. When the view reports
 * empty, the fragment passes a "setResult" action to its host activity.
 */
package com.alex.e.fragment.menu.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment.BaseFragmentCallback;
import com.alex.app.listener.RecyclerHolderView;
import com.alex.app.presenter2.PostDisplaySettingsPresenter;
import com.alex.core.ui.base.BasePresenterFragment;
import com.alex.e.view.LiveItemAnimator;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class ShowSetFragment extends BasePresenterFragment<PostDisplaySettingsPresenter> implements RecyclerHolderView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;

    public static ShowSetFragment newInstance() {
        Bundle args = new Bundle();
        ShowSetFragment fragment = new ShowSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showEmptyView() {
        ((BaseFragmentCallback) getHostActivity()).handleAction("setResult");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected PostDisplaySettingsPresenter createPresenter() {
        return new PostDisplaySettingsPresenter(this);
    }

    @Override
    protected void initViews() {
        mCoordinatorLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_color));
        // The refresh layout is turned off, so reloads come only from onActivityResult.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new LiveItemAnimator());
        // Called last, once the view returned by getRecyclerView has its layout manager and
        // animator.
        presenter.onViewCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code triggers a reload. Other results pass to the superclass alone.
        if (requestCode == 10001) {
            presenter.refreshData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
