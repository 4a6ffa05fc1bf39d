// Stand-in for the Baidu Map search SDK (online service, not reachable here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private String address;
    List<PoiInfo> poiList;

    public String getAddress() { return address; }

    public List<PoiInfo> getPoiList() { return poiList; }
}
