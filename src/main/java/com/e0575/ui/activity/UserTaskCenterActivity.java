package com.e0575.ui.activity;

import android.os.Bundle;

/**
 * 任务中心: 在网页页打开任务中心地址。
 */
public class UserTaskCenterActivity extends WebViewActivity {

	private static final String URL_TASK_CENTER = "http://client.forum.example/app.php?c=task&a=index";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("URL", URL_TASK_CENTER);
		super.onCreate(savedInstanceState);
		setTitle("任务中心");
	}
}
