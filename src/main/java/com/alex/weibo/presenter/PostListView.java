package com.alex.weibo.presenter;

/**
 * Detail view that adds list refresh, the thread's collected state and per-item results.
 */
public interface PostListView extends DetailView {
    void refresh();

    void showPosition(int position);

    void showEmpty();

    void onDismiss();

    void showCollected(boolean collected);

    void showItemResult(int mPosition, String message);

}
