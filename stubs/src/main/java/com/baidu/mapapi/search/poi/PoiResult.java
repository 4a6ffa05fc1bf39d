// Stand-in for the Baidu Map search SDK (online service, not reachable here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> allPoi;
    private List<Object> allAddr;

    public List<PoiInfo> getAllPoi() { return allPoi; }

    public List<Object> getAllAddr() { return allAddr; }
}
