package com.e.entity.weibo;

/**
 * Every field is a String, so times and ids arrive as text and are never parsed here.
 */
public class NoticeBean {

    private String noticeType;

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    private String messageInfoId;

    public String getMessageInfoId() {
        return messageInfoId;
    }

    public void setMessageInfoId(String messageInfoId) {
        this.messageInfoId = messageInfoId;
    }

    /**
     * Comment, praise and at-mention each have their own icon and name pair; fields that are not
     * filled stay null.
     */
    private String commentUserIcon;

    public String getCommentUserIcon() {
        return commentUserIcon;
    }

    public void setCommentUserIcon(String commentUserIcon) {
        this.commentUserIcon = commentUserIcon;
    }

    private String commentUserName;

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    private String commentHtmlContent;

    public String getCommentHtmlContent() {
        return commentHtmlContent;
    }

    public void setCommentHtmlContent(String commentHtmlContent) {
        this.commentHtmlContent = commentHtmlContent;
    }

    private String commentToUserName;

    public String getCommentToUserName() {
        return commentToUserName;
    }

    public void setCommentToUserName(String commentToUserName) {
        this.commentToUserName = commentToUserName;
    }

    /**
     * Kept as raw text; no date format is enforced.
     */
    private String noticeTime;

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    private String praiseUserIcon;

    public String getPraiseUserIcon() {
        return praiseUserIcon;
    }

    public void setPraiseUserIcon(String praiseUserIcon) {
        this.praiseUserIcon = praiseUserIcon;
    }

    private String praiseUserName;

    public String getPraiseUserName() {
        return praiseUserName;
    }

    public void setPraiseUserName(String praiseUserName) {
        this.praiseUserName = praiseUserName;
    }

    private String atUserIcon;

    public String getAtUserIcon() {
        return atUserIcon;
    }

    public void setAtUserIcon(String atUserIcon) {
        this.atUserIcon = atUserIcon;
    }

    private String atUserName;

    public String getAtUserName() {
        return atUserName;
    }

    public void setAtUserName(String atUserName) {
        this.atUserName = atUserName;
    }
}
