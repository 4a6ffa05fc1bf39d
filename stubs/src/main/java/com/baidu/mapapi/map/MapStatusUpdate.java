// Stand-in for the Baidu Map SDK (native map engine and online service, not served here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A camera change: a whole new status, or a new centre keeping the zoom. */
public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;

    MapStatusUpdate(MapStatus status, LatLng target) {
        this.status = status;
        this.target = target;
    }

    MapStatus apply(MapStatus current) {
        return status != null ? status : new MapStatus(target, current.zoom);
    }
}
