package com.e.entity.community;

/**
 * One floor of a thread. Public fields with no accessors. Ints read 0 and booleans read false when
 * unset.
 */
public class ThreadItem {

    public int userReplyDeletePermission;

    public String pid;

    public int userThreadDeletePermission;

    public int type;

    public String uid;

    public String icon;

    public String sex;

    public String name;

    public String floor;

    public String postdate;

    public String frommob;

    public String quote;

    public boolean isAuthor;

    public String voiceUrl;

    public String voicePlayTime;

    public String content;

    public boolean isLoad;

    public int adminThreadDeletePermission;
}
