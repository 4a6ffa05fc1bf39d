// Stand-in for the Baidu Map search SDK (online service, not reachable here).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

/** Without the geocoding service a request is answered later on the main thread with a NETWORK_ERROR result. */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
                }
            }
        });
        return true;
    }

    public void destroy() { listener = null; }
}
