// Stand-in for the Alipay payment SDK (needs the Alipay app or service, not served here).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Pays nothing: every order comes back unpaid, as when the user cancels (resultStatus 6001). */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocking in the original, so callers run it off the main thread; answers at once here. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment cancelled");
        return result;
    }
}
