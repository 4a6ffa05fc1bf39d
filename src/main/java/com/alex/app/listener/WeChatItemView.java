/*
 * BaseView callback that receives a WeChatItem to show.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;
import com.alex.e.bean.home.WeChatItem;

public interface WeChatItemView extends BaseView {
    void showWeChatItem(WeChatItem weChatItem);
}
