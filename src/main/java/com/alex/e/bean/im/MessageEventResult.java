package com.alex.e.bean.im;

/**
 * Same shape as MessageEventFail but without pageUrl.
 */
public class MessageEventResult {
	public String id;
	/**
	 * 自己id
	 */
	public String toUserId;
	public String toUserHeadPortraitUrl;
	/**
	 * 昵称
	 */
	public String toUserName;
	public String fromUserId;
	public String fromUserHeadPortraitUrl;
	/**
	 * 昵称
	 */
	public String fromUserName;
	/**
	 * 成功
	 */
	public int issucces;
	public String forbidStatus;
	public String customId;
	/**
	 * 类型  0  text  1	video	2	AudioContent	3	ImageContent	4	LetQQWeChat	5	LocationContent
	 */
	public String contentType;
	/**
	 * 状态 1 已读 0 未读
	 */
	public int readTime;
	/**
	 * 时间
	 */
	public int time;
	public String extraParams;
	public ContentDetail contentDetail;
}
