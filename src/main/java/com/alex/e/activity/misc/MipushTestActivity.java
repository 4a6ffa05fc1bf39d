/*
 * Handles a push notification click by reading the JSON "body" extra from the intent, taking its
 * "extra" field, and rebroadcasting that string to NotificationClickReceiver under the "JPUSH_MSG"
 * key.
 */
package com.alex.e.activity.misc;

import android.content.Intent;
import android.os.Bundle;

import com.alex.e.R;
import com.alex.e.component.NotificationClickReceiver;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.umeng.message.UmengNotifyClickActivity;

public class MipushTestActivity extends UmengNotifyClickActivity {

	private static String TAG = MipushTestActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_list_head);

	}

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		String body = intent.getStringExtra("body");
		LogUtil.logDebug("onMessage " + body);

		// The extracted "extra" value is forwarded as-is, so the receiver sees the same string the
		// push payload carried.
		String extra = JsonUtil.getStringField(body, "extra");

		// Forward the push payload to the receiver that handles notification clicks
		Intent intent1 = new Intent(this, NotificationClickReceiver.class);
		intent1.putExtra("JPUSH_MSG", extra);
		sendBroadcast(intent1);
		// The activity only relays the click, so it closes itself once the broadcast is sent.
		finish();
	}


}
