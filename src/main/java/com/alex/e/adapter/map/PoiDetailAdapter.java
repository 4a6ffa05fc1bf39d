package com.alex.e.adapter.map;

import com.alex.e.adapter.base.PoiAdapter;
import com.baidu.mapapi.search.core.PoiDetailInfo;

/**
 * Places found by a keyword search.
 */
public class PoiDetailAdapter extends PoiAdapter<PoiDetailInfo> {
    @Override
    protected String getName(PoiDetailInfo item) {
        // A null name or address shows as empty text.
        return item.getName();
    }

    @Override
    protected String getAddress(PoiDetailInfo item) {
        return item.getAddress();
    }
}
