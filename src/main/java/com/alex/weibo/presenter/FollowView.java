/*
 * Fragment host that receives a follow result made of a flag, an id string and an integer code.
 */
package com.alex.weibo.presenter;

import com.alex.e.presenter.base.FragmentHost;

public interface FollowView extends FragmentHost {
    void showFollowResult(boolean enableWeixin, String qqqZoneOpenId, int code);
}
