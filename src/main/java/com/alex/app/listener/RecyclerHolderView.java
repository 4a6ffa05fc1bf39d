/*
 * BaseView contract that exposes its RecyclerView and can switch to an empty view.
 */
package com.alex.app.listener;

import android.support.v7.widget.RecyclerView;

import com.alex.core.ui.base.BaseView;

public interface RecyclerHolderView extends BaseView {
    void showEmptyView();

    RecyclerView getRecyclerView();
}
