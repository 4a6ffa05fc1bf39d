/*
 * Hosts a settings list whose content SettingsMenuPresenter supplies through the
 * RecyclerHolderView interface. initViews configures the RecyclerView before calling
 * presenter.onViewCreated, so the presenter finds a ready list when it calls getRecyclerView.
 * Results from started screens and the presenter's empty signal are passed to the host activity,
 * which must implement BaseCompatFragment.BaseFragmentCallback or the casts throw
 * ClassCastException.
 */
package com.alex.e.fragment.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.app.listener.RecyclerHolderView;
import com.alex.app.presenter2.SettingsMenuPresenter;
import com.alex.core.ui.base.BasePresenterFragment;
import com.alex.e.view.LiveItemAnimator;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class SystemSetNewFragment extends BasePresenterFragment<SettingsMenuPresenter> implements RecyclerHolderView {

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_set_new;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        mCoordinatorLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.night_write_bg));
        // Pull-to-refresh is switched off; the list is refreshed through the presenter instead.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new LiveItemAnimator());

        presenter.onViewCreated();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 refreshes the list and notifies the host with FragCallback(-1)
        // whatever the result code; 405 forwards "setResult" to the host only with RESULT_OK.
        if (requestCode == 10001) {
            presenter.refreshData();
            ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(-1));
        }
        if (requestCode == 405 && resultCode == Activity.RESULT_OK) {
            ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("setResult");
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * An empty menu is reported to the host as the same "setResult" action used for request 405.
     */
    @Override
    public void showEmptyView() {
        ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("setResult");
    }

    @Override
    protected SettingsMenuPresenter createPresenter() {
        return new SettingsMenuPresenter(this);
    }

}
