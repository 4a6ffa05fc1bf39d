// Stand-in for the Baidu Map SDK (native map engine and online service, not served here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
    private final LatLng position;
    private final int zIndex;

    Marker(LatLng position, int zIndex) {
        this.position = position;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() { return position; }

    public int getZIndex() { return zIndex; }
}
