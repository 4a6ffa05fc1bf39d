// Stand-in for the Baidu Map SDK (native map engine and online service, not served here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) { return new MapStatusUpdate(status, null); }

    public static MapStatusUpdate newLatLng(LatLng latLng) { return new MapStatusUpdate(null, latLng); }
}
