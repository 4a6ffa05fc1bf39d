package com.e.entity.community;

public class ThreadItem {

    private String userReplyDeletePermission;

    public String getUserReplyDeletePermission() {
        return userReplyDeletePermission;
    }

    public void setUserReplyDeletePermission(String userReplyDeletePermission) {
        this.userReplyDeletePermission = userReplyDeletePermission;
    }

    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    private String userThreadDeletePermission;

    public String getUserThreadDeletePermission() {
        return userThreadDeletePermission;
    }

    public void setUserThreadDeletePermission(String userThreadDeletePermission) {
        this.userThreadDeletePermission = userThreadDeletePermission;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    private String sex;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String floor;

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    private String postdate;

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    private String frommob;

    public String getFrommob() {
        return frommob;
    }

    public void setFrommob(String frommob) {
        this.frommob = frommob;
    }

    private String quote;

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    private int isAuthor;

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    private String voiceUrl;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    private String voicePlayTime;

    public String getVoicePlayTime() {
        return voicePlayTime;
    }

    public void setVoicePlayTime(String voicePlayTime) {
        this.voicePlayTime = voicePlayTime;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private int isLoad;

    public int getIsLoad() {
        return isLoad;
    }

    public void setIsLoad(int isLoad) {
        this.isLoad = isLoad;
    }

    private String adminThreadDeletePermission;

    public String getAdminThreadDeletePermission() {
        return adminThreadDeletePermission;
    }

    public void setAdminThreadDeletePermission(String adminThreadDeletePermission) {
        this.adminThreadDeletePermission = adminThreadDeletePermission;
    }
}
