// Stand-in for MobSDK (the Mob services behind ShareSDK/SMSSDK, not served here).
package com.mob;

/** Takes the privacy-policy answer; there is no Mob service to send it to, so a callback hears of the failure. */
public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onFailure(new Throwable("Mob service unreachable"));
        }
    }
}
