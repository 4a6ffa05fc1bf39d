/*
 * Unread counts and newest-item time strings for each kind of message. getPushCount sums six of
 * the counters for the main badge and leaves out newpm, messageTotalNum2 and chatTotalNum; for
 * example, 2 notices, 1 reply and 3 wealth items give 6.
 */
package com.alex.e.bean.community;

/**
 * describe:获取关注未读消息
 */

public class CheckNoticeResult {
    public int newnotice;          //新通知条数
    public int newpm;              //新悄悄话
    public int newpm_threadreply;  //新评论悄悄话
    public int newWeiboNoticeNum;  // 新微博通知数量
    public int friendRequestNum;   // 好友通知数量
    public int newpm_realletter;   // 系统
    public int moneyNum;           // 财富
    public int messageTotalNum2;   // 新消息总数
    public String money_newest_time;
    public String newpm_realletter_newest_time; // 系统最新消息的创建日期
    public String newpm_threadreply_newest_time; // 评论最新消息的创建日期
    public String newnotice_realletter_newest_time;  // 通知最新消息的创建日期
    public String newWeiboNotice_newest_time; // 微博最新消息的创建日期
    public String friendRequest_newest_time; // 好友最新消息的创建日期
    public int chatTotalNum;

    //用于控制主界面的消息角标数字
    public int getPushCount() {return newnotice + newpm_threadreply + newWeiboNoticeNum + friendRequestNum + newpm_realletter + moneyNum;}
}
