/*
 * BaseView contract to delete or retext an item by position, show an error, or show a Weibo's
 * menu.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;
import com.alex.e.bean.weibo.Weibo;

public interface WeiboMenuView extends BaseView {
    void deleteItem(int position);

    void setItemText(int position, String content);

    void showError(String message);

    void showWeiboMenu(Weibo weibo);
}
