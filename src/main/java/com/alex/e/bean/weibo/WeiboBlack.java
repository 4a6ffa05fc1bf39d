package com.alex.e.bean.weibo;

/**
 * One user the current user has shielded in weibo (weibo.userShieldList).
 */
public class WeiboBlack {
    /**
     * Every field is a string and stays null when the list entry leaves it out, and gender is no
     * exception.
     */
    public String uid;
    public String username;
    public String userremarkname;
    public String icon;
    public String honor;
    //性别,"男"或"女"
    public String gender;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserremarkname() {
        return userremarkname;
    }

    public String getIcon() {
        return icon;
    }

    public String getHonor() {
        return honor;
    }

    public String getGender() {
        return gender;
    }
}
