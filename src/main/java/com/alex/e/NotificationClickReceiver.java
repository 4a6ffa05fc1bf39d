/*
 * Handles a tap on a notification built by MessageReceiver by parsing its PUSH_MSG extra back into
 * a PushMessage. Intents without the extra, and text that fails to parse, are ignored. The message
 * goes to the current activity when that activity implements onPushMessageListener and the app is
 * in the foreground. Otherwise MainActivity is opened with the raw JSON under PUSH_MSG_DATA.
 */
package com.alex.e;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.e0575.base.onPushMessageListener;
import com.e0575.bean.PushMessage;
import com.alex.e.activity.main.MainActivity;
import com.e0575.util.AppManager;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.hasExtra("PUSH_MSG")) {
            String text = intent.getStringExtra("PUSH_MSG");
            PushMessage msg = null;

            try {
                msg = JSON.parseObject(text,
                        PushMessage.class);
            } catch (Exception e) {
                e.printStackTrace();

            }

            if (msg != null) {
                Activity curActivity = AppManager.getAppManager()
                        .currentActivity();
                // A listening activity in a background app is brought to the front first, so the
                // foreground check below may then pass and deliver directly.
                if (curActivity != null
                        && curActivity instanceof onPushMessageListener
                        && !AppManager.isAppOnForeground(context)) {
                    AppManager.moveActivityToFront(context);
                }

                if (curActivity != null
                        && curActivity instanceof onPushMessageListener
                        && AppManager.isAppOnForeground(context)) {

                    onPushMessageListener listener = (onPushMessageListener) curActivity;
                    if (msg != null)
                        listener.onReceived(msg, false);

                } else {

                    Intent in = new Intent();
                    in.setClass(context, MainActivity.class);
                    // NEW_TASK is required to start an activity from a receiver's context.
                    // SINGLE_TOP lets a MainActivity already on top receive the intent instead of
                    // a new instance being created.
                    in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("PUSH_MSG_DATA", text);
                    context.startActivity(in);

                }
            }
        }

    }

}
