/*
 * Keeps a ListRefreshView current by calling refresh once at setup and again on every visibility
 * change, whether shown or hidden.
 */
package com.alex.app.presenter2;

import com.alex.e.presenter.base.FragmentDelegate;
import com.alex.app.listener.ListRefreshView;

public class RefreshPresenter extends FragmentDelegate<ListRefreshView> {

    public RefreshPresenter(ListRefreshView view) {
        super(view);
    }

    @Override
    public void initView() {
        view.refresh();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        view.refresh();
    }

    public void onNoData() {
    }
}
