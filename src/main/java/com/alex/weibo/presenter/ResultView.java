package com.alex.weibo.presenter;

import com.alex.core.ui.base.BaseView;

/**
 * View for results, errors and messages.
 */
public interface ResultView extends BaseView {
    void showResult(String message, int view, int uid);

    void showError(String error);

    void showMessage(String content, int value);
}
