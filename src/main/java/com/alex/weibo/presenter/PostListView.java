package com.alex.weibo.presenter;

/**
 * Detail view that adds list refresh, loading and per-item results.
 */
public interface PostListView extends DetailView {
    void refresh();

    void showPosition(int position);

    void showEmpty();

    void onDismiss();

    void setLoading(boolean loading);

    void showItemResult(int mPosition, String message);

}
