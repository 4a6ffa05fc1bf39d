/*
 * For any broadcast it receives, creates a WeChat API handle for the context and registers the app
 * with WeChat under the configured app id.
 */
package com.alex.e.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alex.e.app.AppConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent i) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        api.registerApp(AppConfig.appId);
    }
}
