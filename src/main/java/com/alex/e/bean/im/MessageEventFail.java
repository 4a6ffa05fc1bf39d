package com.alex.e.bean.im;

/**
 * Mirrors MessageEvent and adds pageUrl, for messages that were not delivered.
 */
public class MessageEventFail {
	public String id;
	/**
	 * 随机产生的用户自定义id(用做问答外链)
	 */
	public String customId;
	/**
	 * 对方id 接受者id
	 */
	public String toUserId;
	public String toUserHeadPortraitUrl;
	/**
	 * 昵称
	 */
	public String toUserName;
	public String fromUserId;
	public String fromUserHeadPortraitUrl;
	public String pageUrl;
	/**
	 * 昵称
	 */
	public String fromUserName;
	/**
	 * 成功
	 */
	public int issucces;
	public String forbidStatus;
	
	/**
	 * 格式如下：{"JobId": "...","JobDetailPageUrl": "..."}
	 */
	public String extraParams;

	/**
	 * 类型  0  text  1	video	2	AudioContent	3	ImageContent	4	LetQQWeChat	5	LocationContent
	 */
	public String contentType;

	public ContentDetail contentDetail;
	
	/**
	 * 状态 1 已读 0 未读
	 */
	public int readTime;
	/**
	 * 时间
	 */
	public int time;
}
