// Stand-in for the Umeng vendor push channel MeizuRegister (needs the vendor's push service on the device, not served here).
package org.android.agoo.mezu;

import android.content.Context;

/** Registers nothing: the device has no such vendor push service. */
public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
