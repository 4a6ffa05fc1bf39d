/*
 * Handles a tap on a push notification. It parses the message JSON from the JPUSH_MSG extra and
 * either passes the message to the top activity or opens MainActivity with the raw JSON. Intents
 * without that extra, or with JSON that cannot be parsed, are ignored.
 */
package com.alex.e.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alex.e.activity.main.MainActivity;
import com.alex.e.bean.misc.PushMessage;
import com.alex.e.misc.ActivityStack;
import com.alex.progress.PushListener;
import com.alex.app.util.JsonUtil;

/**
 * 处理推送通知的点击
 */
public class NotificationClickReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.hasExtra("JPUSH_MSG"))
        {
            String json = intent.getStringExtra("JPUSH_MSG");
            final PushMessage message = JsonUtil.parseObject(json, PushMessage.class);
            if (message == null)
            {
                return;
            }
            Activity topActivity = ActivityStack.getInstance().getTopActivity();

            // If a PushListener is on top but the app is in the background, the app is brought to
            // the front first.
            if (topActivity != null
                    && topActivity instanceof PushListener
                    && !ActivityStack.isAppInForeground(context))
            {
                ActivityStack.bringAppToFront(context);
            }

            // Foreground state is checked again. If the app is now in front, the listener gets the
            // message with false. Otherwise MainActivity starts, reused if it is already on top,
            // with the JSON under PUSH_MSG_DATA.
            if (topActivity != null && topActivity instanceof PushListener && ActivityStack.isAppInForeground(context))
            {
                ((PushListener) topActivity).onPush(message, false);
            }
            else
            {
                Intent startMainIntent = new Intent();
                startMainIntent.setClass(context, MainActivity.class);
                startMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startMainIntent.putExtra("PUSH_MSG_DATA", json);
                context.startActivity(startMainIntent);
            }
        }
    }
}
