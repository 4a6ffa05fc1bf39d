/*
 * Holds a flat record of private strings, two int statuses and one list of strings, each exposed
 * through a plain getter and setter with no validation. Unset strings and the list read as null
 * and the two ints as 0, so callers must handle those defaults. The only field reachable without a
 * setter is readStatus, which is public.
 */
package com.alex.e.bean.im;

import java.util.List;

public class ChatMessageResume {
     /**
      * Int status with default 0; setCompanyAuthStatus can store any int value.
      */
     private int companyAuthStatus;

     private String companyDetailPageUrl;

     private String companyName;

     private String hrHeadPortraitUrl;

     private String hrName;

     private String hrUserId;

     private String hrWorkPostion;

     private String id;

     /**
      * Stored by reference: setJobAppendDescrs keeps the caller's list and getJobAppendDescrs
      * returns that same list, so changes made through either are seen by both.
      */
     private List<String> jobAppendDescrs;

     private String jobDetailPageUrl;

     private String jobId;

     private String jobWageRangeDescr;

     private String jobWorkPostion;
     /**
      * Public, so writes can bypass setReadStatus; both touch the same field that getReadStatus
      * returns.
      */
     public int readStatus;

    public int getCompanyAuthStatus() {
        return companyAuthStatus;
    }

    public String getCompanyDetailPageUrl() {
        return companyDetailPageUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getHrHeadPortraitUrl() {
        return hrHeadPortraitUrl;
    }

    public String getHrName() {
        return hrName;
    }

    public String getHrUserId() {
        return hrUserId;
    }

    public String getHrWorkPostion() {
        return hrWorkPostion;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null, not an empty list, if no list was ever set.
     */
    public List<String> getJobAppendDescrs() {
        return jobAppendDescrs;
    }

    public String getJobDetailPageUrl() {
        return jobDetailPageUrl;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobWageRangeDescr() {
        return jobWageRangeDescr;
    }

    public String getJobWorkPostion() {
        return jobWorkPostion;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setCompanyAuthStatus(int companyAuthStatus) {
        this.companyAuthStatus = companyAuthStatus;
    }

    public void setCompanyDetailPageUrl(String companyDetailPageUrl) {
        this.companyDetailPageUrl = companyDetailPageUrl;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setHrHeadPortraitUrl(String hrHeadPortraitUrl) {
        this.hrHeadPortraitUrl = hrHeadPortraitUrl;
    }

    public void setHrName(String hrName) {
        this.hrName = hrName;
    }

    public void setHrUserId(String hrUserId) {
        this.hrUserId = hrUserId;
    }

    public void setHrWorkPostion(String hrWorkPostion) {
        this.hrWorkPostion = hrWorkPostion;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A null argument clears the list field; no copy is taken.
     */
    public void setJobAppendDescrs(List<String> jobAppendDescrs) {
        this.jobAppendDescrs = jobAppendDescrs;
    }

    public void setJobDetailPageUrl(String jobDetailPageUrl) {
        this.jobDetailPageUrl = jobDetailPageUrl;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobWageRangeDescr(String jobWageRangeDescr) {
        this.jobWageRangeDescr = jobWageRangeDescr;
    }

    public void setJobWorkPostion(String jobWorkPostion) {
        this.jobWorkPostion = jobWorkPostion;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
