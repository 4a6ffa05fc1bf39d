/*
 * Base view with one callback that is told which item position to show.
 */
package com.alex.weibo.presenter;

import com.alex.core.ui.base.BaseView;

public interface ItemView extends BaseView {
    void showItem(int position);
}
