package com.alex.weibo.presenter;

import com.alex.e.presenter.base.FragmentHost;

/**
 * Reports share result.
 */
public interface ShareView extends FragmentHost {
    void showShareResult(boolean enableWeixin, String qqqZoneOpenId);
}
