/*
 * Receives push messages from the Umeng SDK and unpacks the custom payload into a PushMessage. The
 * "body" extra holds JSON whose body.custom field is a second JSON string. If any layer is missing
 * or cannot be parsed, the call ends silently. When the app is in the foreground with a
 * PushListener on top, that activity gets the message with true. Otherwise a notification is
 * posted, and tapping it goes to NotificationClickReceiver with the message under JPUSH_MSG.
 */
package com.alex.e.component;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.misc.UmPush;
import com.alex.e.misc.ActivityStack;
import com.alex.progress.PushListener;
import com.alex.app.util.AppHelper;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService
{
    @Override
    public void onMessage(Context context, Intent intent)
    {
        String message = intent.getStringExtra("body");
        LogUtil.logDebug("UmengNotificationService " + message);
        if (TextUtils.isEmpty(message))
        {
            return;
        }

        final UmPush push = JsonUtil.parseObject(message, UmPush.class);
        if (push == null || push.getBody() == null || TextUtils.isEmpty(push.getBody().getCustom()))
        {
            return;
        }
        String custom = push.getBody().getCustom();
        LogUtil.logDebug("custom " + custom);
        final PushMessage msg = JsonUtil.parseObject(custom, PushMessage.class);
        if (msg == null)
        {
            return;
        }

        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity != null
                && topActivity instanceof PushListener
                && ActivityStack.isAppInForeground(context))
        {
            LogUtil.logDebug("APP在前台");
            ((PushListener) topActivity).onPush(msg, true);
        }
        else
        {
            LogUtil.logDebug("app 在后台");
            // Pushes of type webview_receive_push_messages are dropped when there is no foreground
            // listener to take them.
            if (TextUtils.equals("webview_receive_push_messages", msg.push_type))
            {
                return;
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = AppHelper.createNotificationBuilderWithChannel(
                    context,
                    notificationManager,
                    1,
                    msg.push_message,
                    msg);
            Intent notificationIntent = new Intent(context, NotificationClickReceiver.class);
            notificationIntent.putExtra("JPUSH_MSG", JsonUtil.toJsonString(msg));
            // Seconds since the epoch are used as both the request code and the notification id.
            // Pushes in different seconds get separate notifications, but a later push in the same
            // second replaces the earlier one.
            final int code = (int) (System.currentTimeMillis() / 1000);
            PendingIntent pendingNotifyIntent = PendingIntent.getBroadcast(context, code, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingNotifyIntent);
            Notification notification = builder.build();
            // For unread_message, the sound and vibrate flags set the defaults: 1/1 gives both,
            // 0/1 gives vibrate and 1/0 gives sound. Any other pair keeps the builder's defaults.
            // All other types get sound only.
            if (TextUtils.equals("unread_message", msg.push_type))
            {
                if (msg.sound_remind_status == 1 && msg.vibrate_remind_status == 1)
                {
                    notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                }
                else if (msg.sound_remind_status == 0 && msg.vibrate_remind_status == 1)
                {
                    notification.defaults = Notification.DEFAULT_VIBRATE;
                }
                else if (msg.sound_remind_status == 1 && msg.vibrate_remind_status == 0)
                {
                    notification.defaults = Notification.DEFAULT_SOUND;
                }
            }
            else
            {
                notification.defaults = Notification.DEFAULT_SOUND;
            }
            // Replaces any flags the builder set, so the notification is dismissed when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(code, notification);
        }
    }
}
