// Stand-in for the Umeng vendor push channel VivoRegister (needs the vendor's push service on the device, not served here).
package org.android.agoo.vivo;

import android.content.Context;

/** Registers nothing: the device has no such vendor push service. */
public class VivoRegister {
    public static void register(Context context) {
    }
}
