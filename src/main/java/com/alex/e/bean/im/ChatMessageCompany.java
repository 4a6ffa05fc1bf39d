/*
 * Stores a flat record of string fields plus one int read status, each reached through a getter
 * and setter pair with no checks, conversion or copying. A setter replaces the field outright, so
 * null or empty strings are kept as given. Each getter returns the last value set; if none was
 * set, strings read as null and readStatus as 0.
 */
package com.alex.e.bean.im;

public class ChatMessageCompany {

     private String appendDescr1;

     private String appendDescr2;

     private String assessment;

     private String id;

     private String jobDetailPageUrl;

     private String jobId;

     private String jobWorkPostion;
     /**
      * Public, unlike the other fields, so it can be written directly as well as through
      * setReadStatus; both routes change the same value that getReadStatus returns.
      */
     public int readStatus;

     private String resumeDetailPageUrl;

     private String userHeadPortraitUrl;

     private String userId;

     private String userName;

     private String userSex;

    /**
     * Getters return the stored reference unchanged; nothing is computed or defaulted here.
     */
    public String getAppendDescr1() {
        return appendDescr1;
    }

    public String getAppendDescr2() {
        return appendDescr2;
    }

    public String getAssessment() {
        return assessment;
    }

    public String getId() {
        return id;
    }

    public String getJobDetailPageUrl() {
        return jobDetailPageUrl;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobWorkPostion() {
        return jobWorkPostion;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getResumeDetailPageUrl() {
        return resumeDetailPageUrl;
    }

    public String getUserHeadPortraitUrl() {
        return userHeadPortraitUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setAppendDescr1(String appendDescr1) {
        this.appendDescr1 = appendDescr1;
    }

    public void setAppendDescr2(String appendDescr2) {
        this.appendDescr2 = appendDescr2;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJobDetailPageUrl(String jobDetailPageUrl) {
        this.jobDetailPageUrl = jobDetailPageUrl;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobWorkPostion(String jobWorkPostion) {
        this.jobWorkPostion = jobWorkPostion;
    }

    /**
     * Accepts any int; this class enforces no range of statuses.
     */
    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setResumeDetailPageUrl(String resumeDetailPageUrl) {
        this.resumeDetailPageUrl = resumeDetailPageUrl;
    }

    public void setUserHeadPortraitUrl(String userHeadPortraitUrl) {
        this.userHeadPortraitUrl = userHeadPortraitUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }
}
