/*
 * Receives push SDK callbacks, acting only on text messages; the registration, tag and
 * notification-result callbacks are empty. Each text message first triggers a "com.e0575.push"
 * broadcast. Its JSON content is then parsed into a PushMessage. The message goes straight to the
 * current activity when that activity implements onPushMessageListener and the app is in the
 * foreground. Otherwise it becomes a system notification whose tap reaches
 * NotificationClickReceiver, carrying the message re-serialized under PUSH_MSG.
 */
package com.alex.e;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.e0575.base.onPushMessageListener;
import com.e0575.bean.PushMessage;
import com.e0575.util.AppManager;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode,
                               String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode,
                                  String tagName) {
    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {

    }

    @Override
    public void onNotifactionShowedResult(Context arg0,
                                          XGPushShowedResult arg1) {
    }

    // 发送推送广播
    private void sendPushBroadcast(Context ctx) {
        Intent intent = new Intent("com.e0575.push");
        ctx.sendBroadcast(intent);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

        String text;// 信鸽服务器给出的消息
        // The broadcast is sent for every text message, including one that fails to parse below.
        sendPushBroadcast(context);
        text = message.getContent();
        System.out.println(text);
        // 1 解析返回的json数据;
        PushMessage msg = null;

        try {
            // Unparseable content leaves msg null, and the message is then dropped without any
            // notification.
            msg = JSON.parseObject(text,
                    PushMessage.class);
        } catch (Exception e) {
            e.printStackTrace();

        }

        if (msg != null) {
            // 当前页面可处理推送且应用在前台时
            // 直接交给页面处理

            Activity curActivity = AppManager.getAppManager()
                    .currentActivity();
            if (curActivity != null
                    && curActivity instanceof onPushMessageListener
                    && AppManager.isAppOnForeground(context)) {

                onPushMessageListener listener = (onPushMessageListener) curActivity;
                // true marks direct delivery from the push, whereas NotificationClickReceiver
                // passes false after a notification tap.
                if (msg != null)
                    listener.onReceived(msg, true);

            } else {
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        context);
                mBuilder.setSmallIcon(R.drawable.logo);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
                mBuilder.setContentTitle("示例资讯");
                mBuilder.setContentText(msg.getPush_text());
                Intent intent = new Intent(context,
                        NotificationClickReceiver.class);
                intent.putExtra("PUSH_MSG", JSON.toJSONString(msg));

                // Seconds since the epoch serve as both the PendingIntent request code and the
                // notification id. Two messages in the same second share both, so the later
                // notification replaces the earlier one, and FLAG_CANCEL_CURRENT cancels the
                // earlier pending intent.
                int requestCode = (int) (System.currentTimeMillis() / 1000);
                PendingIntent pi = PendingIntent.getBroadcast(context,
                        requestCode, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(pi);

                Notification no = mBuilder.build();
                // Assigning flags overwrites anything the builder set, leaving only auto-cancel so
                // a tap dismisses the notification. The defaults line below likewise keeps only
                // sound.
                no.flags = Notification.FLAG_AUTO_CANCEL;

                // 设置铺助默认
                no.defaults = Notification.DEFAULT_SOUND;
                // 消息id
                mNotificationManager.notify(requestCode, no);
            }

        }
    }
}
