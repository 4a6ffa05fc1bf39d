/*
 * Holds a user's id and uid, two long time values and five int fields, built either empty or
 * through an eight-argument constructor. Every field has package access plus its own getter and
 * setter.
 */
package com.e0575.bean;

public class UserTaskBean {
    /**
     * The eight-argument constructor never sets id, so it stays 0 there until setId is called.
     */
    int id;
    int uid;
    /**
     * onlineTime and lastTime are longs, so they can hold values beyond the int range; no unit is
     * fixed here.
     */
    long onlineTime;
    long lastTime;
    int postThread;
    int replyThread;
    int readThread;
    int postWeibo;
    int replyWeibo;

    /**
     * Leaves every field at 0, so values must come through the setters.
     */
    public UserTaskBean() {
    }

    /**
     * Copies each argument into the field of the same name, in parameter order. Six parameters are
     * int and two are long, so swapping two int arguments at a call site still compiles without
     * error.
     */
    public UserTaskBean(int uid, long onlineTime, long lastTime, int postThread, int replyThread, int readThread, int postWeibo, int replyWeibo) {
        this.uid = uid;
        this.onlineTime = onlineTime;
        this.lastTime = lastTime;
        this.postThread = postThread;
        this.replyThread = replyThread;
        this.readThread = readThread;
        this.postWeibo = postWeibo;
        this.replyWeibo = replyWeibo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getPostThread() {
        return postThread;
    }

    public void setPostThread(int postThread) {
        this.postThread = postThread;
    }

    public int getReplyThread() {
        return replyThread;
    }

    public void setReplyThread(int replyThread) {
        this.replyThread = replyThread;
    }

    public int getReadThread() {
        return readThread;
    }

    public void setReadThread(int readThread) {
        this.readThread = readThread;
    }

    public int getPostWeibo() {
        return postWeibo;
    }

    public void setPostWeibo(int postWeibo) {
        this.postWeibo = postWeibo;
    }

    public int getReplyWeibo() {
        return replyWeibo;
    }

    public void setReplyWeibo(int replyWeibo) {
        this.replyWeibo = replyWeibo;
    }

    /**
     * Omits id, so two beans that differ only in id print the same text.
     */
    @Override
    public String toString() {
        return "UserTaskBean [uid=" + uid + ", onlineTime=" + onlineTime
                + ", lastTime=" + lastTime + ", postThread=" + postThread
                + ", replyThread=" + replyThread + ", readThread="
                + readThread + ", postWeibo=" + postWeibo + ", replyWeibo="
                + replyWeibo + "]";
    }
}
