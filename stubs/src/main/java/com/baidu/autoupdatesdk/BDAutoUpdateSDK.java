// Stands in for the Baidu auto-update SDK: the update service is unreachable, the check completes with no update.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {
    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onCheckComplete();
                }
            });
        }
    }
}
