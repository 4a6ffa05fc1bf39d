// Stand-in for the Umeng vendor push channel MiPushRegistar (needs the vendor's push service on the device, not served here).
package org.android.agoo.xiaomi;

import android.content.Context;

/** Registers nothing: the device has no such vendor push service. */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
