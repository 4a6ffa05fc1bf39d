/*
 * Empty BaseView extension; LoadingView, ProgressView, LiveCommentView and LiveControlView build
 * on it.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;

public interface WeiboPageView extends BaseView {
}
