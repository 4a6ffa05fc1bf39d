/*
 * BaseView callbacks for an item changed at a position and for a child-view click coming from a
 * BaseQuickAdapter.
 */
package com.alex.app.listener;

import android.view.View;

import com.alex.core.ui.base.BaseView;

public interface WeiboAdapterView extends BaseView {
    void onItemChanged(int position);

    void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position);
}
