/*
 * Holds update details as plain fields: two ints and eight strings. Every string starts as an
 * empty string, so reading one before its setter runs gives "" rather than null. The setters store
 * whatever they receive, including null, so the empty default only holds until a setter is called
 * with null.
 */
package com.e0575.bean;

public class UpdateInfo {
    /**
     * updateStatus and starNum are primitives that read 0 until set, and neither has a range
     * enforced.
     */
    private int updateStatus;
    private String os = "";
    private String backgroundImageUrl = "";
    /**
     * Stored as an unparsed string; nothing here checks its format.
     */
    private String affirmButtonColor = "";
    private String appDownloadUrl = "";
    /**
     * The two version strings are kept side by side and are never compared or parsed here, so
     * nothing in this class orders versions.
     */
    private String publicVersionNumber = "";
    private String internalVersionNumber = "";
    private String updateContent = "";
    private int starNum;
    private String starImageUrl = "";

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getAffirmButtonColor() {
        return affirmButtonColor;
    }

    public void setAffirmButtonColor(String affirmButtonColor) {
        this.affirmButtonColor = affirmButtonColor;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getPublicVersionNumber() {
        return publicVersionNumber;
    }

    public void setPublicVersionNumber(String publicVersionNumber) {
        this.publicVersionNumber = publicVersionNumber;
    }

    public String getInternalVersionNumber() {
        return internalVersionNumber;
    }

    public void setInternalVersionNumber(String internalVersionNumber) {
        this.internalVersionNumber = internalVersionNumber;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public String getStarImageUrl() {
        return starImageUrl;
    }

    public void setStarImageUrl(String starImageUrl) {
        this.starImageUrl = starImageUrl;
    }
}
