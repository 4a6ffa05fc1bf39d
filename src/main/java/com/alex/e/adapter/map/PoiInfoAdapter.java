package com.alex.e.adapter.map;

import com.alex.e.adapter.base.PoiAdapter;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * Places found near the map centre.
 */
public class PoiInfoAdapter extends PoiAdapter<PoiInfo> {
    @Override
    protected String getName(PoiInfo item) {
        // Reads the result's public fields; a null field shows as empty text.
        return item.name;
    }

    @Override
    protected String getAddress(PoiInfo item) {
        return item.address;
    }
}
