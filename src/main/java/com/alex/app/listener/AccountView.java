/*
 * View callback that receives a WeiboAccount to display.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;
import com.alex.e.bean.weibo.WeiboAccount;

public interface AccountView extends BaseView {
    void showAccount(WeiboAccount weiboAccount);
}
