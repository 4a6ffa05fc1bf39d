// Stand-in for the Baidu Map SDK (native map engine and online service, not served here).
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

/** Keeps the camera status the code sets; nothing is drawn, so overlays and the location layer are dropped and no touch reaches a listener. */
public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private MapStatus mapStatus = new MapStatus.Builder().build();

    public MapStatus getMapStatus() { return mapStatus; }

    public void setMapStatus(MapStatusUpdate update) { mapStatus = update.apply(mapStatus); }

    /**
     * Applies at once, without the SDK's animation.
     */
    public void animateMapStatus(MapStatusUpdate update) { setMapStatus(update); }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void addOverlay(OverlayOptions options) {
    }

    public void clear() {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
    }
}
