package com.alex.e.bean.community;

/**
 * One private letter (short message) in the letter list (msg.userSms).
 */
public class CommunityLetters {
    /**
     * Every field is a String, status included, so compare it with "0" as text, not as a number.
     */
    public String rid;
    public String uid;
    public String username;
    public String userremarkname;
    public String username_color;
    public String icon;
    public String gender;
    public String title;
    public String content;
    public String modified_time;
    //"0"为已读
    public String status;

    public String getRid() {
        return rid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserremarkname() {
        return userremarkname;
    }

    public String getUsername_color() {
        return username_color;
    }

    public String getIcon() {
        return icon;
    }

    public String getGender() {
        return gender;
    }

    public String getContent() {
        return content;
    }

    public String getModified_time() {
        return modified_time;
    }
}
