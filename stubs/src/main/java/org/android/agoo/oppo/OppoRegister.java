// Stand-in for the Umeng vendor push channel OppoRegister (needs the vendor's push service on the device, not served here).
package org.android.agoo.oppo;

import android.content.Context;

/** Registers nothing: the device has no such vendor push service. */
public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
