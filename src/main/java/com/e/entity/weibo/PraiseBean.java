package com.e.entity.weibo;

public class PraiseBean {

    private String icon;

    /**
     * No-argument constructor so reflective parsers such as fastjson can create the object.
     */
    public PraiseBean() {
    }

    /**
     * Argument order is uid, username, icon, not the order the fields are declared.
     */
    public PraiseBean(String uid, String username, String icon) {
        this.uid = uid;
        this.username = username;
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
