// Stand-in for the Baidu Map search SDK (online service, not reachable here).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiDetailInfo {
    private String uid;
    private String name;
    private String address;
    private LatLng location;

    public String getUid() { return uid; }

    public String getName() { return name; }

    public String getAddress() { return address; }

    public LatLng getLocation() { return location; }
}
