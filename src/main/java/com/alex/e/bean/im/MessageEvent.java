/*
 * Holds one chat message as public fields: sender and receiver data, a string content type code,
 * int times, a success flag and a ContentDetail payload; there is no behavior.
 */
package com.alex.e.bean.im;

public class MessageEvent {

    /**
     * 消息id
     */
    public String id;

    public String extraParams;

    /**
     * 自己id
     */
    public String toUserId;
    public String toUserHeadPortraitUrl;
    /**
     * 昵称
     */
    public String toUserName ;
    public String toUserGender ;

    /**
     * 对方id
     */
    public String fromUserId;
    public String fromUserHeadPortraitUrl;
    /**
     * 昵称
     */
    public String fromUserName;
    public String fromUserGender;
    /**
     * 成功
     */
    public int issucces;

    public String forbidStatus;

    /**
     * 类型 0 text 1 video 2 audio 3 image 4 LetQQWeChat 5 location
     */
    public String contentType;

    /**
     * 时间
     */
    public int time;

    /**
     * An int like time; defaults to 0 when absent.
     */
    public int readTime;

    public ContentDetail contentDetail;

    /**
     * 随机产生的用户自定义id(用做问答外链)
     */
    public String customId;
}
