// Stand-in for the Baidu Location SDK (needs a device and an online service, not served here).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's fix is the one the system property {@code location.fix} gives, as
 * "latitude,longitude,province,city,district,address" (bd09ll). start() hands it to the registered
 * listeners later on the main thread, once per start; with no fix set no listener is called.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = BDLocation.fromSetting(System.getProperty("location.fix"));
            if (fix == null) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Options are dropped: no scan span repeats fixes, unlike the Baidu SDK.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }
}
