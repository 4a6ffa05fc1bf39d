/*
 * Fragment host asked to update one item, given a praise type, an index and a boolean state.
 */
package com.alex.weibo.presenter;

import com.alex.app.presenter.PraisePresenter;
import com.alex.e.presenter.base.FragmentHost;

public interface ItemUpdateView extends FragmentHost {
    void updateItem(PraisePresenter.PraiseType position, int index, boolean viewState);
}
