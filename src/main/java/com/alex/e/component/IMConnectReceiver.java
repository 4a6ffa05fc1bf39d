/*
 * For any broadcast it receives, logs the receiver name at debug level and calls
 * ChatManager.start, whatever the intent holds.
 */
package com.alex.e.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alex.app.util.LogUtil;
import com.alex.e.util.im.ChatManager;

public class IMConnectReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent arg1)
    {
        LogUtil.logDebug("IMConnectReceiver");
        ChatManager.start();
    }

}
