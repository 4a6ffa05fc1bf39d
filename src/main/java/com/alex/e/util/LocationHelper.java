package com.alex.e.util;

import android.content.Context;
import android.location.LocationManager;

import com.alex.app.util.JsonUtil;
import com.alex.e.bean.life.NearbyPoi;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu location client set-up: device fixes go to a LocationCallback, optionally followed by a
 * reverse geocode of each fix.
 */
public class LocationHelper {

    /**
     * Every method is optional. onLocationReceived gets each result, even a null one;
     * onLocationChanged only non-null fixes; onGeoCodeResult only successful reverse geocodes.
     */
    public static abstract class LocationCallback {
        public void onLocationReceived(BDLocation location) {
        }

        public void onLocationChanged(BDLocation location) {
        }

        public void onGeoCodeResult(ReverseGeoCodeResult result) {
        }
    }

    /**
     * Creates and starts a client that reports every fix.
     */
    public static LocationClient requestLocation(Context context, LocationCallback callback, boolean needGeoCode) {
        LocationClient client = createLocationClient(context, callback, needGeoCode, false);
        client.start();
        return client;
    }

    /**
     * Creates a client that is not started yet. With stopAfterFirst the client stops itself on
     * its first fix.
     */
    public static LocationClient createLocationClient(Context context, final LocationCallback callback,
                                                      final boolean needGeoCode, final boolean stopAfterFirst) {
        final LocationClient client = new LocationClient(context);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Called before the null check so the caller also sees empty results.
                callback.onLocationReceived(location);
                if (location == null) {
                    return;
                }
                // A single-shot client is stopped before any callback runs.
                if (stopAfterFirst) {
                    client.stop();
                }
                callback.onLocationChanged(location);
                if (needGeoCode) {
                    reverseGeoCode(location, callback);
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Baidu bd09ll coordinates; the reverse geocode passes them on unconverted.
        option.setCoorType("bd09ll");
        // A fix every 5000 ms until the client is stopped.
        option.setScanSpan(5000);
        // Asks for address fields on each BDLocation.
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        client.setLocOption(option);
        return client;
    }

    private static void reverseGeoCode(BDLocation location, final LocationCallback callback) {
        // A new GeoCoder for every fix, released in its own result callback.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    callback.onGeoCodeResult(result);
                }
                // Destroyed on error as well, since each call creates its own instance.
                geoCoder.destroy();
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    /**
     * Baidu's PoiInfo list carried over to NearbyPoi through JSON, so only fields with matching
     * names are kept. Never null.
     */
    public static List<NearbyPoi> convertPois(List<PoiInfo> pois) {
        List<NearbyPoi> result = new ArrayList<>();
        if (pois == null) {
            return result;
        }
        List<NearbyPoi> parsed = JsonUtil.parseArray(JsonUtil.toJson(pois), NearbyPoi.class);
        // A failed parse leaves the empty list, so the result is never null.
        if (parsed != null) {
            result.addAll(parsed);
        }
        return result;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No LocationManager counts as GPS off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
