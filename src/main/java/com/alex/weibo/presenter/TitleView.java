package com.alex.weibo.presenter;

import com.alex.core.ui.base.BaseView;

/**
 * View that shows a title.
 */
public interface TitleView extends BaseView {
    void showTitle(String title);
}
