/*
 * BaseView callback that is handed a WeiboGroupDetail to show.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;
import com.alex.e.bean.weibo.WeiboGroupDetail;

public interface GroupDetailView extends BaseView {
    void showGroupDetail(WeiboGroupDetail groupDetail);
}
