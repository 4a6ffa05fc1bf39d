package com.alex.weibo.presenter;

import com.alex.core.ui.base.BaseView;

/**
 * View that can only show a toast.
 */
public interface ToastView extends BaseView {
    void showToast(String message);
}
