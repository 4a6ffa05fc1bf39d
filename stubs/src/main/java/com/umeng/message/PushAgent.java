// Stand-in for the Umeng push SDK (needs its push service and native channel, not served here).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;

/** The push service cannot be reached: registration fails, so no device token exists and alias calls fail; answers come later on the main thread. */
public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
    }

    public void register(final UPushRegisterCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "push service unreachable");
            }
        });
    }

    public void setAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        failLater(callback);
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        failLater(callback);
    }

    public void onAppStart() {
    }

    private static void failLater(final UTrack.ICallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(false, "no device token");
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
