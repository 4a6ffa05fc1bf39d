package com.e.entity.community;

public class ThreadItem {

    public int userReplyDeletePermission;

    public int getUserReplyDeletePermission() {
        return userReplyDeletePermission;
    }

    public void setUserReplyDeletePermission(int userReplyDeletePermission) {
        this.userReplyDeletePermission = userReplyDeletePermission;
    }

    public String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int userThreadDeletePermission;

    public int getUserThreadDeletePermission() {
        return userThreadDeletePermission;
    }

    public void setUserThreadDeletePermission(int userThreadDeletePermission) {
        this.userThreadDeletePermission = userThreadDeletePermission;
    }

    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String sex;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String floor;

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String postdate;

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    public String frommob;

    public String getFrommob() {
        return frommob;
    }

    public void setFrommob(String frommob) {
        this.frommob = frommob;
    }

    public String quote;

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public boolean isAuthor;

    public boolean getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(boolean isAuthor) {
        this.isAuthor = isAuthor;
    }

    public String voiceUrl;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String voicePlayTime;

    public String getVoicePlayTime() {
        return voicePlayTime;
    }

    public void setVoicePlayTime(String voicePlayTime) {
        this.voicePlayTime = voicePlayTime;
    }

    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLoad;

    public boolean getIsLoad() {
        return isLoad;
    }

    public void setIsLoad(boolean isLoad) {
        this.isLoad = isLoad;
    }

    public int adminThreadDeletePermission;

    public int getAdminThreadDeletePermission() {
        return adminThreadDeletePermission;
    }

    public void setAdminThreadDeletePermission(int adminThreadDeletePermission) {
        this.adminThreadDeletePermission = adminThreadDeletePermission;
    }
}
