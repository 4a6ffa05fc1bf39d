/*
 * BaseView contract for login: show and hide loading, plus a success callback.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;

public interface LoginView extends BaseView {
    void showLoading();

    void onSuccess();

    void hideLoading();
}
