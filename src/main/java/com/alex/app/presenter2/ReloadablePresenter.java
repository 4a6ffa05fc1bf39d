/*
 * Refreshes the ForumRefreshView on init and on every visibility change, whether the fragment
 * becomes visible or hidden; onDataEmpty does nothing.
 */
package com.alex.app.presenter2;

import com.alex.app.listener.ForumRefreshView;
import com.alex.e.presenter.base.FragmentDelegate;

public class ReloadablePresenter extends FragmentDelegate<ForumRefreshView> {
    public ReloadablePresenter(ForumRefreshView view) {
        super(view);
    }

    @Override
    public void initView() {
        view.refresh();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        view.refresh();
    }


    public void onDataEmpty() {

    }
}
