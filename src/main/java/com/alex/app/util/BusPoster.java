/*
 * Broadcasts app-wide events on the default EventBus. Most methods fill a new Result with a string
 * tag and, where needed, tagInt, value or page_url, then hand it to postEvent. The background and
 * IM methods post their own event objects directly instead. The tag string is the only thing that
 * tells one Result event from another here, so a tag written in this class must match the one the
 * receiving code checks. Each call builds a fresh object, and nothing is kept between posts.
 */
package com.alex.app.util;

import com.alex.e.bean.event.MainBg;
import com.alex.e.bean.im.MessageEvent;
import com.alex.e.bean.im.MessageEventFail;
import com.alex.e.bean.im.MessageEventResult;
import com.alex.e.bean.im.SendMessageData;
import com.alex.e.bean.misc.Result;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过EventBus发送事件
 */
public class BusPoster {

	public static void postThreadRefresh() {
		Result result = new Result();
		result.tag = "ThreadFourmRefresh";
		postEvent(result);
	}

	public static void postWeiboPublish(int tagInt, String value) {
		Result result = new Result();
		result.tag = "WeiboPublish";
		result.tagInt = tagInt;
		result.value = value;
		postEvent(result);
	}

	/**
	 * Uses the same tag as postWeiboPublish, so a subscriber gets both forms and finds page_url
	 * unset on events from the shorter method.
	 */
	public static void postWeiboPublishWithPage(int tagInt, String value, String page_url) {
		Result result = new Result();
		result.tag = "WeiboPublish";
		result.tagInt = tagInt;
		result.value = value;
		result.page_url = page_url;
		postEvent(result);
	}

	/**
	 * The percentage travels in tagInt under its own tag, so progress updates are never mistaken
	 * for a finished WeiboPublish event.
	 */
	public static void postWeiboPublishPercent(int precent) {
		Result result = new Result();
		result.tag = "WeiboPublishPercent";
		result.tagInt = precent;
		postEvent(result);
	}

	public static void postLogout() {
		Result result = new Result();
		result.tag = "logout";
		postEvent(result);
	}

	public static void postGlobalSetting() {
		Result result = new Result();
		result.tag = "globalSetting";
		postEvent(result);
	}

	public static void postMainFragmentRefresh() {
		Result result = new Result();
		result.tag = "MainFragmentRefresh";
		postEvent(result);
	}

	/**
	 * Objects posted without a Result wrapper reach only subscribers whose handler takes their own
	 * class.
	 */
	public static void postMainBg(MainBg main) {
		EventBus.getDefault().post(main);
	}

	public static void postMessageEvent(MessageEvent messageEvent) {
		EventBus.getDefault().post(messageEvent);
	}

	// 发送失败的消息
	public static void postMessageEventFail(MessageEventFail event) {
		EventBus.getDefault().post(event);
	}

	// 发送结果
	public static void postMessageEventResult(MessageEventResult result) {
		EventBus.getDefault().post(result);
	}

	/**
	 * Single posting point for every Result-based method in this class; only subscribers
	 * registered on EventBus.getDefault() receive the event.
	 */
	public static void postEvent(Result result) {
		EventBus.getDefault().post(result);
	}

	public static void postTag(String tag) {
		Result result = new Result();
		result.tag = tag;
		postEvent(result);
	}

	public static void postTagValue(String tag, String value) {
		Result result = new Result();
		result.tag = tag;
		result.value = value;
		postEvent(result);
	}

	public static void postSendMessageData(SendMessageData data) {
		EventBus.getDefault().post(data);
	}

	public static void postLiveListRefresh(String value) {
		Result result = new Result();
		result.tag = "LiveListFragment";
		result.value = value;
		postEvent(result);
	}

	/**
	 * A subject of 0 selects a topic deletion carrying title; any other value, negatives included,
	 * selects a reply deletion carrying reply, and the other string is dropped. For example,
	 * postDeleteResult(0, "t", "r") posts tag topicDelete with value "t".
	 */
	public static void postDeleteResult(int subject, String title, String reply) {
		Result result = new Result();
		if (subject == 0) {
			result.tag = "topicDelete";
			result.value = title;
		} else {
			result.tag = "replyDelete";
			result.value = reply;
		}
		postEvent(result);
	}

	public static void postContentEditRefresh() {
		Result result = new Result();
		result.tag = "ContentEditFragment";
		postEvent(result);
	}

}
