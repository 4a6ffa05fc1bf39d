/*
 * Holds one notice as public string fields for the notice itself, an at-mention user, a praising
 * user and a commenting user, each with icon, name, remark name and color. Every field is a
 * string, so ids and times default to null and nothing is parsed here.
 */
package com.alex.e.bean.weibo;

public class WeiboNotice {
    public String id;
    public String userIcon;
    public String userName;
    public String userRemarkName;
    public String userNameColor;
    public String userGender;
    public String descr;
    public String noticeTime;
    public String noticeType;
    public String atUserIcon;
    public String atUserName;
    public String atUserRemarkName;
    public String atUserNameColor;
    public String pageUrl;
    public String praiseUserName;
    public String praiseUserRemarkName;
    public String praiseUserNameColor;
    public String praiseUserIcon;
    public String praiseUid;
    public String commentUid;
    public String uid;
    public String atUid;
    public String photoUrl;
    public String commentContent;
    public String commentHtmlContent;
    public String commentUserGender;
    public String commentUserIcon;
    public String commentUserName;
    public String commentUserRemarkName;
    public String commentUserNameColor;
    public String commentToUserName;
    public String commentToUserRemarkName;
    public String messageInfoId;
}
