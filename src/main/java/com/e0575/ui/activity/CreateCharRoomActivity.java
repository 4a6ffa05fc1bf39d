package com.e0575.ui.activity;

import android.os.Bundle;

import com.e0575.base.BaseActivity;

import io.rong.imkit.RongIM;

/**
 * 创建融云聊天室。没有融云连接时提示后关闭。
 */
public class CreateCharRoomActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
			showToast("聊天服务连接失败，请稍后再试");
			finish();
		}
	}
}
