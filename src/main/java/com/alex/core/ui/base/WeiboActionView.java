/*
 * Contract for a view that shows one weibo and its actions: sharing, praise state, an options
 * menu, and access to the current weibo, its praise data and a user id.
 */
package com.alex.core.ui.base;

import android.content.Context;
import android.view.View;

import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.presenter.base.FragmentHost;

public interface WeiboActionView extends FragmentHost {
    void share(Context context, View view, String shareImage, String shareTitle, String shareUrl, String shareContent, String content, String weibo_data);

    boolean isPraised();

    /**
     * Opens the options menu of the weibo at the position.
     */
    void showOptions(int position, View view, Weibo weibo);


    void setWeibo(Weibo weibo);

    String getUid();

    Weibo getWeibo();

    WeiboPraise getPraise();
}
