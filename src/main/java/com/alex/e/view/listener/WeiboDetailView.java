package com.alex.e.view.listener;

import com.alex.app.listener.WeiboActionView;

/**
 * The view that WeiboDetailPresenter drives: the single-weibo actions of WeiboActionView.
 */
public interface WeiboDetailView extends WeiboActionView {
}
