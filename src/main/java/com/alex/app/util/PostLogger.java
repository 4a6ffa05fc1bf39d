/*
 * Sends fire-and-forget log records to the server. Each log method builds a parameter map and
 * calls queryResult with module "other" and an action name. RxSchedulers.io_main runs the request
 * on an io thread and delivers on the main thread. The response goes to an empty next and a
 * NoopSubscriber. withUidAndTime is a separate string helper, and logPushStatus also stores the
 * push switch states it last saw in preferences.
 */
package com.alex.app.util;

import android.app.Application;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;

import java.util.HashMap;

public class PostLogger {

	/**
	 * Example: push "p1", uid "42" at time 1000 gives "p1,42,1000"; a null uid appears as the text
	 * "null".
	 */
	public static String withUidAndTime(String push) {
		String userId = AppSession.getUserData().bbsUid;
		long time = System.currentTimeMillis();
		return push + "," + userId + "," + time;
	}

	/**
	 * 向服务器传递推送日志
	 * 
	 * @param push_id
	 *            推送消息id
	 * @param from_type
	 *            来源类型
	 */
	public static void logPushInsert(String push_id, String from_type) {
		ApiClient.getApiService().queryResult("other", "PushLogInsert", RequestParams.buildParams(
				"push_id", push_id, "device_id", DeviceUtils.getDeviceMd5(AppSession.getApplication()), "from_type",
				from_type))
				.compose(RxSchedulers.io_main())
				.doOnNext(new ResultConsumer<Result>() {
					@Override
					public void next(Result result) {}
				})
				.subscribe(new NoopSubscriber<Result>());
	}

	/**
	 * 向服务器传递返回日志
	 * 
	 * @param share_uid
	 *            可以为空
	 * @param share_id
	 *            可以为空
	 * @param url
	 *            可以为空
	 * @param topic_name
	 *            可以为空
	 */
	public static void logReturn(String share_type, String share_uid, String share_id, String url, String topic_name, String return_app_type, String entrance_type) {
		// chat_extras is passed as null, so that key is left out of the request.
		logReturnDetail(share_type, share_uid, share_id, url, topic_name, return_app_type, entrance_type, null);
	}

	/**
	 * 向服务器传递返回日志，为空的可选参数不传
	 */
	public static void logReturnDetail(String share_type, String share_uid, String share_id, String url, String topic_name, String return_app_type, String entrance_type, String chat_extras) {
		// return_app_type and share_type are always sent, even when empty; share_id is sent under
		// the key info_id.
		HashMap<String, String> params = RequestParams.buildParams("return_app_type", return_app_type, "share_type", share_type);
		if (!TextUtils.isEmpty(share_uid)) {
			params.put("share_uid", share_uid);
		}
		if (!TextUtils.isEmpty(share_id)) {
			params.put("info_id", share_id);
		}
		if (!TextUtils.isEmpty(url)) {
			params.put("url", url);
		}
		if (!TextUtils.isEmpty(topic_name)) {
			params.put("topic_name", topic_name);
		}
		if (!TextUtils.isEmpty(chat_extras)) {
			params.put("chat_extras", chat_extras);
		}
		// entrance_type skips the emptiness check, so it is added on every call.
		params.put("entrance_type", entrance_type);
		ApiClient.getApiService().queryResult("other", "returnLogInsert", params)
				.compose(RxSchedulers.io_main())
				.doOnNext(new ResultConsumer<Result>() {
					@Override
					public void next(Result result) {}
				})
				.subscribe(new NoopSubscriber<Result>());
	}

	/**
	 * 向服务器传递错误日志
	 * 
	 * @param type
	 *            日志类型
	 * @param content
	 *            日志内容
	 */
	public static void logAppError(String type, String content) {
		ApiClient.getApiService().queryResult("other", "appErrorLogInsert", RequestParams.buildParams("type", type, "content", content))
				.compose(RxSchedulers.io_main())
				.doOnNext(new ResultConsumer<Result>() {
					@Override
					public void next(Result result) {}
				})
				.subscribe(new NoopSubscriber<Result>());
	}

	/**
	 * 向服务器上报系统和应用的推送开关状态
	 * 
	 * @param push_token
	 */
	public static void logPushStatus(String push_token) {
		Application context = AppSession.getApplication();
		// The current app and system switches are compared with stored copies under PURE_APP and
		// PURE_SYSEM, and only the ones that changed are written back; the report itself is sent
		// on every call.
		boolean appStatus = SettingsPrefs.isFeatureEnabled(context);
		boolean systemStatus = PushRequestHelper.notificationsEnabled(context);
		// IS_PURE defaults to true, so it reads true only until the first call stores false.
		boolean is_pure = PrefUtil.getBoolean(context, "IS_PURE", true);
		boolean sp_app_status = PrefUtil.getBoolean(context, "PURE_APP", false);
		boolean sp_system_status = PrefUtil.getBoolean(context, "PURE_SYSEM", false);
		// 本地和sp中的值不相同的时候，更新sp的对应的值;
		if (appStatus != sp_app_status) {
			PrefUtil.putBoolean(context, "PURE_APP", appStatus);
		}
		if (systemStatus != sp_system_status) {
			PrefUtil.putBoolean(context, "PURE_SYSEM", systemStatus);
		}
		// 首次安装
		if (is_pure) {
			PrefUtil.putBoolean(context, "IS_PURE", false);
		}
		// Switch states are sent as "1" or "0".
		ApiClient.getApiService().queryResult("other", "appPushStatusInsert",
				RequestParams.buildParams("device_id", DeviceUtils.getDeviceMd5(context), "system_push_status", systemStatus ? "1" : "0", "app_push_status", appStatus ? "1" : "0", "push_device_token",
						push_token))
				.compose(RxSchedulers.io_main())
				.doOnNext(new ResultConsumer<Result>() {
					@Override
					public void next(Result result) {}
				})
				.subscribe(new NoopSubscriber<Result>() {
					// Only delegates to the superclass handler.
					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});
	}
}
