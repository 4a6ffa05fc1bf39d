package com.alex.weibo.presenter;

import com.alex.core.ui.base.BaseView;

/**
 * Shows a tip, content or a tip error.
 */
public interface TipView extends BaseView {
    void showTip(String tip);

    void showContent(String content);

    void showTipError(String error);
}
