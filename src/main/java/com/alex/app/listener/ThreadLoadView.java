/*
 * Core-package WeiboActionView extension that receives a forum id with its name, and a page count.
 */
package com.alex.app.listener;


public interface ThreadLoadView extends com.alex.core.ui.base.WeiboActionView {
    void showForumName(int forumId, String forumName);

    void showPageCount(int pageCount);
}
