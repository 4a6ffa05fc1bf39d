/*
 * Weibo item actions by position or by Weibo; this is a separate type from the core-package
 * WeiboActionView that other views extend.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;
import com.alex.e.bean.weibo.Weibo;

public interface WeiboActionView extends BaseView {
    void setRefreshing2(boolean refreshing);

    @Override
    void setLoading(boolean isLoading);

    void removeWeibo(int position);

    void updateWeiboText(int position, String content);

    void showWeiboError(String message);

    void showWeiboDetail(Weibo weibo);

    void deleteWeibo(Weibo weibo);
}
