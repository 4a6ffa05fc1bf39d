package com.alex.e.bean.im;

/**
 * One side of a private chat page: the name in the title, the avatar and the user's page link.
 */
public class ChatUserData {
    /**
     * This is a plain holder, and each of the three fields stays null until it is set.
     */
    public String userName;
    public String userHeadPortraitUrl;
    public String pageUrl;

    public String getUserName() {
        return userName;
    }

    public String getUserHeadPortraitUrl() {
        return userHeadPortraitUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
