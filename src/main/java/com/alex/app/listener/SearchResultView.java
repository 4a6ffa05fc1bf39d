package com.alex.app.listener;

import com.alex.weibo.presenter.BaseListView;

/**
 * View contract for search results; adds an empty-state hook to the shared list view behaviour.
 */
public interface SearchResultView extends BaseListView {
    /**
     * Called when a search yields nothing to list.
     */
    void showEmptyState();
}
