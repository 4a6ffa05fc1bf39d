/*
 * Holds one row of data as public fields that also have matching getters and setters, so code may
 * use either route to the same value; there is no logic beyond assignment.
 */
package com.alex.e.bean.im;

public class ChatPageMessage {
	public String listSort;
	public String userId;
	public String userName;
	public String userHeadPortraitUrl;
	public String userGender;
	public String descr;
	/**
	 * Kept as a long, defaulting to 0 until set.
	 */
	public long time;
	/**
	 * Defaults to 0; setUnreadNum stores any int, including negatives, without checks.
	 */
	public int unreadNum;
	public String getDescr() {
		return descr;
	}
	public String getListSort() {
		return listSort;
	}
	public long getTime() {
		return time;
	}
	public int getUnreadNum() {
		return unreadNum;
	}
	public String getUserGender() {
		return userGender;
	}
	public String getUserHeadPortraitUrl() {
		return userHeadPortraitUrl;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public void setListSort(String listSort) {
		this.listSort = listSort;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}
	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}
	public void setUserHeadPortraitUrl(String userHeadPortraitUrl) {
		this.userHeadPortraitUrl = userHeadPortraitUrl;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
