/*
 * Extends the core-package WeiboActionView, not the one in this package, and adds showEmptyState.
 */
package com.alex.app.listener;


public interface SearchResultView extends com.alex.core.ui.base.WeiboActionView {
    void showEmptyState();
}
