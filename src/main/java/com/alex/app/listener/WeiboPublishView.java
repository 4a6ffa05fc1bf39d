/*
 * Publishing contract on top of MessageView: it shows the user name and avatar, a draft with its
 * privacy, a WeiboConfig, a character count, the sending state, and publish results, errors and
 * tips.
 */
package com.alex.app.listener;

import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.bean.weibo.WeiboPublish;

/**
 * 微博发布
 */
public interface WeiboPublishView extends MessageView {
    void showUserName(String userName);

    void showAvatar(String avatar);

    void showPublishError(String message);

    void showPublishResult(WeiboPublish weiboPublish);

    void showDraft(String content, String privacy);

    void applyConfig(WeiboConfig config);

    void setCharCount(int num);

    void showSending();

    void hideSending();

    void showPublishTip(String message, String title);
}
