/*
 * BaseView and WeiboPageView contract with two no-argument callbacks, one for live start and one
 * for live stop.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;

public interface LiveControlView extends BaseView, WeiboPageView {
    void onLiveStart();

    void onLiveStop();
}
