package com.e0575.base;

import com.e0575.bean.PushMessage;

/**
 * 前台页面收到推送消息
 */
public interface onPushMessageListener {
    /**
     * Called with the received message and whether a confirmation dialog should be shown.
     */
    void onReceived(PushMessage msg, boolean isShowConfirmDialog);
}
