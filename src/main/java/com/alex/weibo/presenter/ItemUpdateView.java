package com.alex.weibo.presenter;

import com.alex.e.app.presenter.WeiboPraisePresenter;
import com.alex.e.presenter.base.FragmentHost;

/**
 * Updates the item at index for a praise type.
 */
public interface ItemUpdateView extends FragmentHost {
    void updateItem(WeiboPraisePresenter.PraiseType position, int index, boolean viewState);
}
