package com.e.entity;

/**
 * Account data. isAllowTodaySign and autoOpenAuthPhoneView are ints, so they read 0 when never
 * set, and that cannot be told apart from an explicit 0. Every other field is a String and reads
 * null.
 */
public class UserData {

    private String bbsUid;

    public String getBbsUid() {
        return bbsUid;
    }

    public void setBbsUid(String bbsUid) {
        this.bbsUid = bbsUid;
    }

    private String bbsUserName;

    public String getBbsUserName() {
        return bbsUserName;
    }

    public void setBbsUserName(String bbsUserName) {
        this.bbsUserName = bbsUserName;
    }

    private String loginKey;

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    private int isAllowTodaySign;

    public int getIsAllowTodaySign() {
        return isAllowTodaySign;
    }

    public void setIsAllowTodaySign(int isAllowTodaySign) {
        this.isAllowTodaySign = isAllowTodaySign;
    }

    private int autoOpenAuthPhoneView;

    public int getAutoOpenAuthPhoneView() {
        return autoOpenAuthPhoneView;
    }

    public void setAutoOpenAuthPhoneView(int autoOpenAuthPhoneView) {
        this.autoOpenAuthPhoneView = autoOpenAuthPhoneView;
    }

    private String bbsUserIcon;

    public String getBbsUserIcon() {
        return bbsUserIcon;
    }

    public void setBbsUserIcon(String bbsUserIcon) {
        this.bbsUserIcon = bbsUserIcon;
    }

    private String bbsUserGender;

    public String getBbsUserGender() {
        return bbsUserGender;
    }

    public void setBbsUserGender(String bbsUserGender) {
        this.bbsUserGender = bbsUserGender;
    }

    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    private String bbsPassWord;

    public String getBbsPassWord() {
        return bbsPassWord;
    }

    public void setBbsPassWord(String bbsPassWord) {
        this.bbsPassWord = bbsPassWord;
    }

    /**
     * Unlike the int flags above, this flag is a String, so compare it as text and allow for null.
     */
    private String isShowDeviceModel;

    public String getIsShowDeviceModel() {
        return isShowDeviceModel;
    }

    public void setIsShowDeviceModel(String isShowDeviceModel) {
        this.isShowDeviceModel = isShowDeviceModel;
    }
}
