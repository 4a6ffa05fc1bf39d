package com.alex.weibo.presenter;

import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.user.HongBaoActData;
import com.alex.e.presenter.base.FragmentHost;

/**
 * Shows red packet data and push messages.
 */
public interface RedPackView extends FragmentHost {
    void showRedPack(HongBaoActData data);

    /**
     * cache marks a push that came from cache.
     */
    void showPush(PushMessage data, boolean cache);

    void onRefresh();

    void setLoading2(boolean show);
}
