/*
 * Profile data behind the personal info editing screen: identity and phone details, third-party
 * binding states, introduction and tags, privacy settings, thread and wealth totals, and an on or
 * off int for each kind of message reminder. Every field is public and assigned directly; nothing
 * here checks or converts values.
 */
package com.alex.e.bean.community;

import java.util.List;

/**
 * @explain 编辑个人资料
 */
public class EditPersonalInfo {
    public String userName;
    public String userIcon;
    public String userId;
    public String userGender;
    public int autoOpenAuthPhoneView;
    public String authPhoneNum;
    public String loginKey;
    public String regDate;

    /**
     * Each binding status int for QQ, WeChat and Weibo is paired with the input number string
     * declared right after it.
     */
    public int bindQQStatus;
    public String qqInputNumber;
    public int bindWechatStatus;
    public String wechatInputNumber;
    public int bindWeiboStatus;
    public String weiboInputNumber;

    public String introduce;
    public List<String> tags;
    public String userHonor;
    public String email;
    public String birthday;
    public String homeText;
    public String homeNumber;
    public String apartmentText;
    public String apartmentNumber;


    /**
     * The privacy settings are kept as strings, unlike the int switches further down.
     */
    public String userHomeInfoPrivacy;   //设置-->隐私
    public String userHomeIndexPrivacy;
    public String friendAddCheckPrivacy;
    public int isShowDeviceModel;      //是否显示手机设备号 0-否 1-是


    public String groupName;
    public int threadAddTotalNum;
    public int threadAllTotalNum; //帖子部分
    public int threadReplieTotalNum;
    public int threadCollectTotalNum;
    public int goldCoinTotalNum;      //财富部分
    public int friendTotalNum;

    //其他部分
    public int imJiGuangConnectStatus;
    public String imJiGuangPassword;
    //消息提醒部分
    public int systemMessageSoundRemindStatus;    //系统消息通知 0-关 1-开
    public int moneyMessageSoundRemindStatus;     //金钱接受通知 0-关 1-开
    public int suipaiMessageSoundRemindStatus;    //好友发布糗事通知 0-关 1-开
    public int threadMessageSoundRemindStatus;    //好友发布帖子通知 0-关 1-开
    public int imJiGuangRemindStatus;              //启动IM消息推送 0-关 1-开
    public int friendMessageSoundRemindStatus;     //好友发布新消息提醒 0-内 1-外
}
