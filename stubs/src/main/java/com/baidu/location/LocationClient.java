// Stand-in for the Baidu Location SDK (needs a device and an online service, not served here).
package com.baidu.location;

import android.content.Context;

/** Without the location service a started request ends with no fix, so no registered listener is ever called. */
public class LocationClient {
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
    }

    public void stop() {
    }
}
