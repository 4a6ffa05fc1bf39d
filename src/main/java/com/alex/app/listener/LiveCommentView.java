/*
 * Live comment view: toggles loading, returns the LiveResponse at a position, and inserts a
 * LiveComment at a position.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;
import com.alex.e.bean.live.LiveComment;
import com.alex.e.bean.live.LiveResponse;

public interface LiveCommentView extends BaseView, WeiboPageView {
    void setLiveLoading(boolean loading);

    LiveResponse getItem(int position);

    void addComment(int position, LiveComment comment);
}
