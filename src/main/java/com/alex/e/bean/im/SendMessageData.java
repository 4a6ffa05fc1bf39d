/*
 * Collects the fields of one outgoing message in private fields with plain getters and setters.
 * The three-argument constructor fills the site id, login key and user agent, leaving the message
 * fields to the setters; the empty constructor leaves everything null.
 */
package com.alex.e.bean.im;

public class SendMessageData {
	private String id;//(string, optional):发送者消息id  ,
	/**
	 * Stored as a String, so a numeric millisecond time must be converted to text before setTime.
	 */
	private String time;//(integer, optional):14位时间 精确到毫秒 ,
	/**
	 * Also a String, holding the numeric kind code as text.
	 */
	private String contentType;//(integer, optional): 0 文本 1 视频  2 语音 3 图片 4 发微聊 5 位置 ,
	/**
	 * Held by reference; later edits to the ContentDetail passed to setContentDetail show up here.
	 */
	private ContentDetail  contentDetail;//(ContentDetail, optional):消息内容 ,
	private String toUserId;//(string, optional):消息接收者 ,
	private String customId;
	private String extraParams;//格式如下：{"JobId": "...","JobDetailPageUrl": "..."}
	private String siteId;
	private String userLoginKey;//用户的登录key ,
	private String httpUserAgent;

	/**
	 * Sets only the three session-level fields; id, time, content and receiver stay null until
	 * their setters run.
	 */
	public SendMessageData(String siteId, String userLoginKey, String httpUserAgent) {
		this.siteId = siteId;
		this.userLoginKey = userLoginKey;
		this.httpUserAgent = httpUserAgent;
	}

	public SendMessageData() {
	}

	public ContentDetail getContentDetail() {
		return contentDetail;
	}

	public String getContentType() {
		return contentType;
	}

	public String getCustomId() {
		return customId;
	}

	public String getExtraParams() {
		return extraParams;
	}

	public String getHttpUserAgent() {
		return httpUserAgent;
	}

	public String getId() {
		return id;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getTime() {
		return time;
	}

	public String getToUserId() {
		return toUserId;
	}

	public String getUserLoginKey() {
		return userLoginKey;
	}

	public void setContentDetail(ContentDetail contentDetail) {
		this.contentDetail = contentDetail;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public void setExtraParams(String extraParams) {
		this.extraParams = extraParams;
	}

	public void setHttpUserAgent(String httpUserAgent) {
		this.httpUserAgent = httpUserAgent;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public void setUserLoginKey(String userLoginKey) {
		this.userLoginKey = userLoginKey;
	}
}
