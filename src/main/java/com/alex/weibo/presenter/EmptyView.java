/*
 * Fragment host with one callback that switches it to its empty state.
 */
package com.alex.weibo.presenter;

import com.alex.e.presenter.base.FragmentHost;

public interface EmptyView extends FragmentHost {
    void showEmpty();
}
