package com.e.entity.community;

public class ThreadData {

    private String items;

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    private String dashang;

    public String getDashang() {
        return dashang;
    }

    public void setDashang(String dashang) {
        this.dashang = dashang;
    }

    private String threadDeletePermission;

    public String getThreadDeletePermission() {
        return threadDeletePermission;
    }

    public void setThreadDeletePermission(String threadDeletePermission) {
        this.threadDeletePermission = threadDeletePermission;
    }

    private String replyDeletePermission;

    public String getReplyDeletePermission() {
        return replyDeletePermission;
    }

    public void setReplyDeletePermission(String replyDeletePermission) {
        this.replyDeletePermission = replyDeletePermission;
    }

    private String shieldPermission;

    public String getShieldPermission() {
        return shieldPermission;
    }

    public void setShieldPermission(String shieldPermission) {
        this.shieldPermission = shieldPermission;
    }

    private String adminReplyDeletePermission;

    public String getAdminReplyDeletePermission() {
        return adminReplyDeletePermission;
    }

    public void setAdminReplyDeletePermission(String adminReplyDeletePermission) {
        this.adminReplyDeletePermission = adminReplyDeletePermission;
    }

    private String adminThreadDeletePermission;

    public String getAdminThreadDeletePermission() {
        return adminThreadDeletePermission;
    }

    public void setAdminThreadDeletePermission(String adminThreadDeletePermission) {
        this.adminThreadDeletePermission = adminThreadDeletePermission;
    }

    private String userThreadDeletePermission;

    public String getUserThreadDeletePermission() {
        return userThreadDeletePermission;
    }

    public void setUserThreadDeletePermission(String userThreadDeletePermission) {
        this.userThreadDeletePermission = userThreadDeletePermission;
    }

    private String forum;

    public String getForum() {
        return forum;
    }

    public void setForum(String forum) {
        this.forum = forum;
    }

    private String images;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    private String adminShieldPermission;

    public String getAdminShieldPermission() {
        return adminShieldPermission;
    }

    public void setAdminShieldPermission(String adminShieldPermission) {
        this.adminShieldPermission = adminShieldPermission;
    }

    private String adminReason;

    public String getAdminReason() {
        return adminReason;
    }

    public void setAdminReason(String adminReason) {
        this.adminReason = adminReason;
    }

    private String bHasLz;

    public String getBHasLz() {
        return bHasLz;
    }

    public void setBHasLz(String bHasLz) {
        this.bHasLz = bHasLz;
    }

    private String threadSubject;

    public String getThreadSubject() {
        return threadSubject;
    }

    public void setThreadSubject(String threadSubject) {
        this.threadSubject = threadSubject;
    }

    private String hits;

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    private String replyNum;

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    private String totalPage;

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    private String threadCollection;

    public String getThreadCollection() {
        return threadCollection;
    }

    public void setThreadCollection(String threadCollection) {
        this.threadCollection = threadCollection;
    }

    private String lsStart;

    public String getLsStart() {
        return lsStart;
    }

    public void setLsStart(String lsStart) {
        this.lsStart = lsStart;
    }

    private String sharePicUrl;

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }
}
