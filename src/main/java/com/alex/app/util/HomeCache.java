/*
 * Keeps two static maps, loaded lazily from RxFastCache on first access and written back on each
 * save: saved home items keyed by id, and ad records keyed by data_unique_id with the date and
 * time they were saved. refreshCaches drops home entries older than three days and ad entries
 * older than one day, then calls WeiboPublishQueue.init. Values read back from the cache are
 * turned into beans through a JSON round trip before their fields are used.
 */
package com.alex.app.util;

import android.text.TextUtils;

import com.alex.e.bean.home.HomeAdv;
import com.alex.e.bean.home.HomeSave;
import com.alex.e.thirdparty.cache.RxFastCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HomeCache {

    /**
     * Both maps stay null until their getter first runs; code should go through the getters rather
     * than reading the fields directly.
     */
    public static HashMap<String, HomeSave> homeSaves;
    public static HashMap<String, HomeAdv> advList;

    public static boolean containsHomeSave(String digestId) {
        if (TextUtils.isEmpty(digestId)) {
            return false;
        }
        return getHomeSaves().containsKey(digestId);
    }

    public static HashMap getAdvList() {
        if (advList == null) {
            // The cache returns a raw HashMap, so its values may not be HomeAdv instances, which
            // is why readers convert them through JSON first.
            advList = RxFastCache.getObject("ADV_List_ID", HashMap.class);
            if (advList == null) {
                advList = new HashMap<>();
            }
        }
        return advList;
    }

    public static boolean isAdvValidToday(String data_unique_id) {
        if (TextUtils.isEmpty(data_unique_id)) {
            return false;
        }
        if (getAdvList() != null && getAdvList().size() != 0) {
            if (getAdvList().containsKey(data_unique_id)) {
                HomeAdv homeAdv = JsonUtil.parseObject(JsonUtil.toJsonString(HomeCache.getAdvList().get(data_unique_id)), HomeAdv.class);
                if (homeAdv != null) {
                    // An ad counts as valid only when its stored date string equals today's date
                    // from DateUtil.
                    if (TextUtils.equals(homeAdv.time, DateUtil.getTodayDate())) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public static HashMap getHomeSaves() {
        if (homeSaves == null) {
            homeSaves = RxFastCache.getObject("HOME_List_ID", HashMap.class);

            if (homeSaves == null) {
                homeSaves = new HashMap<>();
            }
        }
        return homeSaves;
    }

    public static void refreshCaches() {
        trimHomeCache();
        trimAdvCache();
        WeiboPublishQueue.init();
    }

    public static void trimAdvCache() {
        removeExpiredAdvs(getAdvList());
    }

    public static void trimHomeCache() {
        removeExpiredHomeSaves(getHomeSaves());
    }

    public static void removeExpiredHomeSaves(HashMap<String, HomeSave> savesHashMap) {
        Iterator<Map.Entry<String, HomeSave>> iterator = savesHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, HomeSave> entry = iterator.next();
            // 3 * 24 * 3600 * 1000 is 259,200,000 ms, three days; an entry whose data timestamp is
            // older than now minus that is removed through the iterator, which allows removal
            // while iterating.
            long timeout = System.currentTimeMillis() - 3 * 24 * 3600 * 1000;
            String key = entry.getKey();
            HomeSave homeSave = JsonUtil.parseObject(JsonUtil.toJsonString(entry.getValue()), HomeSave.class);
            if (timeout > 0 && timeout > homeSave.data) {
                iterator.remove();
            }
        }
    }

    public static void removeExpiredAdvs(HashMap<String, HomeAdv> advList) {

        Iterator<Map.Entry<String, HomeAdv>> iterator = advList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, HomeAdv> entry = iterator.next();
            // 24 * 3600 * 1000 is 86,400,000 ms, one day; older ad records are removed the same
            // way as home entries.
            long timeout = System.currentTimeMillis() - 24 * 3600 * 1000;
            String key = entry.getKey();
            HomeAdv homeSave = JsonUtil.parseObject(JsonUtil.toJsonString(entry.getValue()), HomeAdv.class);
            if (timeout > 0 && timeout > homeSave.data) {
                iterator.remove();
            }
        }
    }


    public static void saveHome(HomeSave homeSave) {
        // An id already present keeps its original entry and timestamp, so expiry counts from the
        // first save; the map is written to the cache either way.
        if(!HomeCache.getHomeSaves().containsKey(homeSave.id)){
            HomeCache.getHomeSaves().put(homeSave.id, homeSave);
        }
        RxFastCache.put("HOME_List_ID", HomeCache.getHomeSaves());
    }

    public static void saveAdv(String data_unique_id) {
        HomeAdv homeAdv = new HomeAdv(data_unique_id, DateUtil.getTodayDate(), System.currentTimeMillis());
        // An existing record is replaced, so each save renews the stored date and timestamp and
        // restarts the one-day expiry.
        if (!HomeCache.getAdvList().containsKey(homeAdv.id)) {
            HomeCache.getAdvList().put(data_unique_id, homeAdv);
        }else {
            HomeCache.getAdvList().remove(data_unique_id);
            HomeCache.getAdvList().put(data_unique_id, homeAdv);
        }
        RxFastCache.put("ADV_List_ID", HomeCache.getAdvList());
    }

}
