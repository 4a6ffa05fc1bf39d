/*
 * Refreshes the RefreshListView as soon as initView runs.
 */
package com.alex.app.presenter2;

import com.alex.app.listener.RefreshListView;
import com.alex.e.presenter.base.FragmentDelegate;

public class RefreshablePresenter extends FragmentDelegate<RefreshListView> {
    public RefreshablePresenter(RefreshListView view) {
        super(view);
    }

    @Override
    public void initView() {
        view.refresh();
    }
}
