/*
 * Live status view fed one bean per method: image info, a prompt, a LiveNum count, a title, a
 * login response, a title-and-tip pair, and the whole LiveResponse.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;
import com.alex.e.bean.live.LiveImageBean;
import com.alex.e.bean.live.LiveLoginResponse;
import com.alex.e.bean.live.LiveNum;
import com.alex.e.bean.live.LivePrompt;
import com.alex.e.bean.live.LiveResponse;

public interface LiveStatusView extends BaseView {
    void showImage(LiveImageBean.InfosBean infosBean);

    void showPrompt(LivePrompt prompt);

    void showLiveNum(LiveNum liveNum);

    void showLiveTitle(String group);

    void onLoginResult(LiveLoginResponse response);

    void showLiveTip(String live_title, String live_tip);

    void showLiveInfo(LiveResponse live);
}
