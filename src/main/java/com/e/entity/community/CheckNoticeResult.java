package com.e.entity.community;

/**
 * Counts of new notices, friend requests and messages. The int counters read 0 when never set.
 */
public class CheckNoticeResult {

    private int newnotice;

    public int getNewnotice() {
        return newnotice;
    }

    public void setNewnotice(int newnotice) {
        this.newnotice = newnotice;
    }

    private int friendRequestNum;

    public int getFriendRequestNum() {
        return friendRequestNum;
    }

    public void setFriendRequestNum(int friendRequestNum) {
        this.friendRequestNum = friendRequestNum;
    }

    private int newpm_threadreply;

    public int getNewpm_threadreply() {
        return newpm_threadreply;
    }

    public void setNewpm_threadreply(int newpm_threadreply) {
        this.newpm_threadreply = newpm_threadreply;
    }

    /**
     * This is the only counter kept as a String. Parse it before doing arithmetic, and expect
     * null.
     */
    private String newWeiboNoticeNum;

    public String getNewWeiboNoticeNum() {
        return newWeiboNoticeNum;
    }

    public void setNewWeiboNoticeNum(String newWeiboNoticeNum) {
        this.newWeiboNoticeNum = newWeiboNoticeNum;
    }

    private int newpm_realletter;

    public int getNewpm_realletter() {
        return newpm_realletter;
    }

    public void setNewpm_realletter(int newpm_realletter) {
        this.newpm_realletter = newpm_realletter;
    }
}
