/*
 * Message view that adds a single callback receiving an integer count.
 */
package com.alex.weibo.presenter;

import com.alex.app.listener.MessageView;

public interface CountView extends MessageView {
    void showCount(int view);
}
