// Stand-in for the Umeng vendor push channel HuaWeiRegister (needs the vendor's push service on the device, not served here).
package org.android.agoo.huawei;

import android.app.Application;

/** Registers nothing: the device has no such vendor push service. */
public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
