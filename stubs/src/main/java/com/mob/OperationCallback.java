// Stand-in for MobSDK (the Mob services behind ShareSDK/SMSSDK, not served here).
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable t);
}
