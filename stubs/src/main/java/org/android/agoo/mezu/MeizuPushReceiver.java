// Stand-in for the Umeng vendor push channel MeizuPushReceiver (needs the vendor's push service on the device, not served here).
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the Meizu push broadcasts; none is sent here, and one that arrives is ignored. */
public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
