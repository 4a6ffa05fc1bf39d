package com.e.entity.community;

/**
 * Profile data for one user. isfriend and isfriendvalidation are ints that read 0 when never set,
 * so a missing value looks like an explicit 0. Every other field is a String.
 */
public class PersonalCenter {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private int isfriend;

    public int getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }

    private int isfriendvalidation;

    public int getIsfriendvalidation() {
        return isfriendvalidation;
    }

    public void setIsfriendvalidation(int isfriendvalidation) {
        this.isfriendvalidation = isfriendvalidation;
    }

    private String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
