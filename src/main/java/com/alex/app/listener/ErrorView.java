/*
 * BaseView callback that receives a tip string to show.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;

public interface ErrorView extends BaseView {
    void showTip(String tip);
}
