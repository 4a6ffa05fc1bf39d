// Stand-in for the Baidu Map search SDK (online service, not reachable here).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

/**
 * Without the geocoding service a request is answered later on the main thread with a NETWORK_ERROR
 * result; only the device's own point (the {@code location.fix} setting, see LocationClient), when
 * the setting names its address, is answered NO_ERROR with that one place.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        BDLocation fix = BDLocation.fromSetting(System.getProperty("location.fix"));
        // Only coordinates exactly equal to the setting's match, so any rounding gets
        // NETWORK_ERROR.
        if (fix != null && fix.getAddrStr() != null && option.location != null
                && option.location.latitude == fix.getLatitude() && option.location.longitude == fix.getLongitude()) {
            PoiInfo place = new PoiInfo();
            place.name = fix.getAddrStr();
            place.address = fix.getProvince() + fix.getCity() + fix.getDistrict() + fix.getAddrStr();
            place.location = option.location;
            result.poiList = Collections.singletonList(place);
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() { listener = null; }
}
