/*
 * Handles a tapped push notification. It parses the raw message and, when a custom body string is
 * present, passes it to MainActivity as the PUSH_MSG_DATA extra. It then finishes every activity
 * held by ActivityStack, starts MainActivity with NEW_TASK and closes itself.
 */
package com.alex.e.activity.misc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.R;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.bean.misc.UmPush;
import com.alex.e.misc.ActivityStack;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

public class UMpushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.my_activity_umpush);
    }

    @Override
    protected void onMessage(UMessage uMessage) {
        super.onMessage(uMessage);

        String body = uMessage.getRaw().toString();

        LogUtil.logDebug(body);
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        UmPush umPush = null;

        // Parse failures are swallowed, so a malformed body still opens MainActivity, only without
        // the extra.
        try {
            umPush = JsonUtil.parseObjectStrict(body, UmPush.class);
            // The extra is added only when the parsed body exists and its custom string is
            // non-empty.
            if (umPush != null && umPush.getBody() != null && !TextUtils.isEmpty(umPush.getBody().getCustom())) {

                intent.putExtra("PUSH_MSG_DATA", umPush.getBody().getCustom());
            }
        } catch (Exception e) {
        }

        ActivityStack.getInstance().finishAll();

        startActivity(intent);

        finish();
    }


}
