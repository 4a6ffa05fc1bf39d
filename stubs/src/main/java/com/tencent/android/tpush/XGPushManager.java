// Stands in for the XG (Tencent) push SDK XGPushManager: no push service reachable, nothing registers,
// no activity was opened from a push.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class XGPushManager {
    public static void registerPush(Context context) {
        Log.w("XGPush", "push service unavailable, not registered");
    }

    public static void registerPush(Context context, String account) {
        registerPush(context);
    }

    public static void unregisterPush(Context context) {
    }

    /**
     * Always null here; the SDK returns a result only after a notification click.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void onActivityStoped(Activity activity) {
    }
}
