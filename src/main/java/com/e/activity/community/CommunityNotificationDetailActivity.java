package com.e.activity.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.Notification;
import com.e0575.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 系统消息详情: extra "Notification" 为消息 JSON。
 */
public class CommunityNotificationDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_ok)
	private TextView mTvOk;
	@ViewInject(R.id.tv_notice_title)
	private TextView mTvNoticeTitle;
	@ViewInject(R.id.tv_type)
	private TextView mTvType;
	@ViewInject(R.id.tv_time)
	private TextView mTvTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_notification_detail);
		// Must follow setContentView, or the @ViewInject fields find no views and stay null.
		ViewUtils.inject(this);
		mTvTitle.setText("系统消息");
		mTvOk.setVisibility(View.GONE);
		mTvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Without the extra, only the fixed title shows. The JSON fields map onto Notification
		// through fastjson.
		String strNotification = getIntent().getStringExtra("Notification");
		if (strNotification != null) {
			Notification notification = JSON.parseObject(strNotification, Notification.class);
			mTvNoticeTitle.setText(notification.getTitle());
			mTvType.setText(notification.getType_name());
			mTvTime.setText(notification.getModified_time());
		}
	}
}
