/*
 * Holds a user's profile, account bindings, counters, notification switches and privacy settings
 * as public fields with no behaviour besides toString. Most switches and counts are plain ints
 * with no range enforced in this class, so any int is stored as given.
 */
package com.alex.e.bean.user;

import java.util.List;

public class UserData {
    public String bbsUid;
    public String bbsUserIcon;
    public String bbsUserName;
    public String bbsUserGender;
    public String bbsUserHonor;
    public String groupName;
    public String qqInputNumber;
    public String weiboInputNumber;
    public String wechatInputNumber;
    public String authPhoneTypeName;
    public String regDate;
    public String birthday;
    /**
     * May be null when not supplied; no empty default is set.
     */
    public List<String> tags;
    public String introduce;
    public String email;
    public int bindWechatStatus;
    public int bindWeiboStatus;
    public int bindQQStatus;
    public int systemMessageSoundRemindStatus;
    public int suipaiMessageSoundRemindStatus;
    public int moneyMessageSoundRemindStatus;
    public int friendMessageSoundRemindStatus;
    public int threadMessageSoundRemindStatus;
    public int isAlreadyLogin;
    public String loginKey;
    public String authPhoneNum;
    public int friendTotalNum;
    public int goldCoinTotalNum;
    public int isAllowTodaySign;
    public int threadAllTotalNum;
    public int threadAddTotalNum;
    public int threadReplieTotalNum;
    public int threadCollectTotalNum;
    public int isAllowDeleteBind;
    public int autoOpenAuthPhoneView;
    public int isAllowDeleteAppSave;
    public int isShowDeviceModel;//0 不展示设备名称

    /** IM聊天模块 */
    public String userHomeInfoPrivacy;
    public String userHomeIndexPrivacy;
    public String friendAddCheckPrivacy;

    /**
     * Both chat fields start at 1, so an instance built by the constructor reads as connected and
     * with reminders on until another value is assigned.
     */
    public int imJiGuangConnectStatus =1;//极光聊天：0是没有连接 1是已经连接
    public int imJiGuangRemindStatus =1;//聊天通知提示 1是开启提示 0是关闭提示

    public String homeText;
    public String homeNumber;
    public String apartmentText;
    public String apartmentNumber;
    @Override
    public String toString() {
        return "UserData{" +
                "bbsUid='" + bbsUid + '\'' +
                ", bbsUserIcon='" + bbsUserIcon + '\'' +
                ", bbsUserName='" + bbsUserName + '\'' +
                ", bbsUserGender='" + bbsUserGender + '\'' +
                ", groupName='" + groupName + '\'' +
                ", loginKey='" + loginKey + '\'' +
                ", isAllowTodaySign=" + isAllowTodaySign +
                ", authPhoneNum='" + authPhoneNum + '\'' +
                ", autoOpenAuthPhoneView=" + autoOpenAuthPhoneView +
                ", isShowDeviceModel=" + isShowDeviceModel +
                ", imJiGuangConnectStatus=" + imJiGuangConnectStatus +
                '}';
    }
}
