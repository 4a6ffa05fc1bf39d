// Stand-in for the Umeng push SDK (needs its push service and native channel, not served here).
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
