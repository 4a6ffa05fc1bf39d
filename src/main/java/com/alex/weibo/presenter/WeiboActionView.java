package com.alex.weibo.presenter;

import com.alex.e.presenter.base.FragmentHost;

/**
 * Host view for follow, toast and like results.
 */
public interface WeiboActionView extends FragmentHost {
    void showFollowState(boolean follow, boolean visible, String message);

    void showToast(String message);

    /**
     * error carries the failure text for the like at position.
     */
    void showLikeResult(int position, boolean like, String error);
}
