/*
 * Weibo action view that also receives per-position praise results and general messages.
 */
package com.alex.weibo.presenter;

import com.alex.core.ui.base.WeiboActionView;

public interface PraiseListener extends WeiboActionView {
    void onPraiseResult(int position, String message);

    void onMessage(String message);
}
