/*
 * Holds one friend entry as private fields with plain getters and setters; each getter returns
 * exactly the last value its setter assigned, with no validation or conversion.
 */
package com.alex.e.bean.weibo;

public class WeiboFriend {

    /**
     * Most fields are strings, including counts such as commenttotalnum, maintotalnum and
     * praisetotalnum and flags such as isban, ismanage, isnew and isroot, so they default to null
     * and must be parsed before any arithmetic or numeric comparison.
     */
    private String bandescr;
    private String commenttotalnum;
    private String gender;
    private String genderimageurl;
    /**
     * homepageurl, genderimageurl and icon are stored as given, with no check that they are valid
     * URLs.
     */
    private String homepageurl;
    private String icon;
    /**
     * inserttime is kept as an unparsed string, and no format is checked here.
     */
    private String inserttime;
    private String isban;
    /**
     * isfriend and isfriendvalidation are the only int fields, so they read 0 rather than null
     * when never set, and any int value is accepted.
     */
    private int isfriend;
    private int isfriendvalidation;
    private String ismanage;
    private String isnew;
    private String isroot;
    private String maintotalnum;
    private String numdescr;
    private String praisetotalnum;
    /**
     * uid is a plain string with no check on format, emptiness or uniqueness.
     */
    private String uid;
    private String username;
    private String userstatus;

    public String getBandescr() {
        return bandescr;
    }

    public String getCommenttotalnum() {
        return commenttotalnum;
    }

    public String getGender() {
        return gender;
    }

    public String getGenderimageurl() {
        return genderimageurl;
    }

    public String getHomepageurl() {
        return homepageurl;
    }

    public String getIcon() {
        return icon;
    }

    public String getInserttime() {
        return inserttime;
    }

    public String getIsban() {
        return isban;
    }

    public int getIsfriend() {
        return isfriend;
    }

    public int getIsfriendvalidation() {
        return isfriendvalidation;
    }

    public String getIsmanage() {
        return ismanage;
    }

    public String getIsnew() {
        return isnew;
    }

    public String getIsroot() {
        return isroot;
    }

    public String getMaintotalnum() {
        return maintotalnum;
    }

    public String getNumdescr() {
        return numdescr;
    }

    public String getPraisetotalnum() {
        return praisetotalnum;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserstatus() {
        return userstatus;
    }

    /**
     * Setters accept null, which the matching getter then returns as is.
     */
    public void setBandescr(String bandescr) {
        this.bandescr = bandescr;
    }

    public void setCommenttotalnum(String commenttotalnum) {
        this.commenttotalnum = commenttotalnum;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGenderimageurl(String genderimageurl) {
        this.genderimageurl = genderimageurl;
    }

    public void setHomepageurl(String homepageurl) {
        this.homepageurl = homepageurl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInserttime(String inserttime) {
        this.inserttime = inserttime;
    }

    public void setIsban(String isban) {
        this.isban = isban;
    }

    /**
     * Overwrites the flag with any int, and the class defines no named values for it.
     */
    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }

    public void setIsfriendvalidation(int isfriendvalidation) {
        this.isfriendvalidation = isfriendvalidation;
    }

    public void setIsmanage(String ismanage) {
        this.ismanage = ismanage;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public void setIsroot(String isroot) {
        this.isroot = isroot;
    }

    public void setMaintotalnum(String maintotalnum) {
        this.maintotalnum = maintotalnum;
    }

    public void setNumdescr(String numdescr) {
        this.numdescr = numdescr;
    }

    public void setPraisetotalnum(String praisetotalnum) {
        this.praisetotalnum = praisetotalnum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }
}
