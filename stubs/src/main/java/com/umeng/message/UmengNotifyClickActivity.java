// Stand-in for the Umeng push SDK (needs its push service and native channel, not served here).
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/** Opened by a vendor-channel notification; no vendor channel exists here, so no message is ever handed on. */
public class UmengNotifyClickActivity extends Activity {
    public void onMessage(Intent intent) {
    }

    protected void onMessage(UMessage message) {
    }
}
