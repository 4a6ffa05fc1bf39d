package com.alex.e.lab;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alex.app.base.BaseCompatFragment;
import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

/**
 * Lab page "转场" (SimpleActivity type 48): an image grid for trying the shared-element
 * transitions; it has no content of its own.
 */
public class SomeImagesFragment extends BaseCompatFragment {
    RecyclerView mRecyclerView;
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;
    CoordinatorLayout mCoordinatorLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_some_images;
    }

    @Override
    protected void initViews() {
        // Three columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only stops the spinner at once; the page loads nothing, so there is
                // nothing to reload.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initData() {
    }
}
