package com.e0575.ui.activity;

import android.os.Bundle;

import com.e0575.base.BaseActivity;

import io.rong.imkit.RongIM;

/**
 * 融云会话页 (私聊 / 聊天室)。没有融云连接时提示后关闭。
 */
public class ConversationActivity extends BaseActivity {

	/** 当前聊天室是否允许用户管理, 由聊天室列表在打开会话前设置 */
	public static boolean isAllowManageChatRoom = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both the RongIM instance and its client are needed before the conversation can open.
		if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
			showToast("聊天服务连接失败，请稍后再试");
			finish();
		}
	}
}
