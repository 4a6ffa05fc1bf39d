package com.alex.weibo.presenter;

import com.alex.core.ui.base.WeiboActionHandler;

/**
 * Callbacks for praise results and messages.
 */
public interface PraiseListener extends WeiboActionHandler {
    void onPraiseResult(int position, String message);

    void onMessage(String message);
}
