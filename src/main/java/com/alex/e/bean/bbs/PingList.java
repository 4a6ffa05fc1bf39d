package com.alex.e.bean.bbs;

/**
 * One user in the like list (pingList) or the reward list (daShangList) of a thread or reply.
 */
public class PingList {
    /**
     * Every field is a String as the server sends it; dates and numbers are not parsed here, and a
     * field the response leaves out stays null.
     */
    public String uid;
    public String username;
    public String userremarkname;
    public String icon;
    public String gender;
    public String record;
    public String frommob;
    public String pingdate;
    public String integral_descr;
    /**
     * The colour that goes with integral_descr.
     */
    public String integral_descr_color;
    public String descr;
    public String time;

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

    public String getGender() {
        return gender;
    }

    public String getRecord() {
        return record;
    }

    public String getFrommob() {
        return frommob;
    }

    public String getPingdate() {
        return pingdate;
    }

    public String getIntegral_descr() {
        return integral_descr;
    }

    public String getIntegral_descr_color() {
        return integral_descr_color;
    }

    public String getDescr() {
        return descr;
    }

    public String getTime() {
        return time;
    }
}
