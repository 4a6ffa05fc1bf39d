/*
 * BaseView callback reporting a floating item as a PraisePresenter.PraiseType, with its position
 * and selected state.
 */
package com.alex.app.listener;

import com.alex.app.presenter.PraisePresenter;
import com.alex.core.ui.base.BaseView;

public interface FloatingView extends BaseView {
    void onFloatingItem(PraisePresenter.PraiseType type, int position, boolean selected);
}
