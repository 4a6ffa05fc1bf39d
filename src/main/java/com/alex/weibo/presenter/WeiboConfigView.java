package com.alex.weibo.presenter;

import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.presenter.base.FragmentHost;

/**
 * Loads and shows weibo config; showConfigResult reports the value for a code.
 */
public interface WeiboConfigView extends FragmentHost {
    void onError(String error);

    void hideLoading();

    void showLoading();

    void showConfig(WeiboConfig data);

    void showMessage(String message);

    void showConfigResult(String mCode, boolean value);
}
