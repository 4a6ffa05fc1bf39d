/*
 * Core WeiboActionView extension for weibo cards: menu and options clicks carrying position and
 * views, a plain click, and a second loading toggle.
 */
package com.alex.app.listener;

import android.view.View;

import com.alex.e.bean.weibo.Weibo;

public interface WeiboCardView extends com.alex.core.ui.base.WeiboActionView {
    void onWeiboMenuClick(int position, View view, View anchor, Weibo weibo);

    void showOptions(int position, View view, Weibo weibo);

    void setLoading2(boolean loading);

    void onWeiboClick(Weibo weibo);
}
