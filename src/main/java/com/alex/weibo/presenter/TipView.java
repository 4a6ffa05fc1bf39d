package com.alex.weibo.presenter;

import com.alex.core.ui.base.BaseView;

/**
 * Told which reply, thread or favourite was removed.
 */
public interface TipView extends BaseView {
    void onPostDeleted(String pid);

    void onThreadDeleted(String tid);

    void onCollectionCancelled(String tid);
}
