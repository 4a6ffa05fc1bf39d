// Replaces BaseRecyclerViewAdapterHelper 2.9 LoadMoreView: the load-more row and its states.
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /** Shows the child of the current state and hides the others. */
    public void convert(BaseViewHolder holder) {
        int s = loadMoreStatus;
        visible(holder, getLoadingViewId(), s == STATUS_LOADING);
        visible(holder, getLoadFailViewId(), s == STATUS_FAIL);
        if (getLoadEndViewId() != 0) visible(holder, getLoadEndViewId(), s == STATUS_END);
    }

    private static void visible(BaseViewHolder holder, int id, boolean show) {
        if (holder.getView(id) != null) holder.getView(id).setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 || loadMoreEndGone;
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
