/*
 * Holds a page of live entries, a recent entry and a next_page string, and can turn the recent
 * entry into a list row.
 */
package com.alex.e.bean.live;

import android.text.TextUtils;

import java.util.List;

public class LiveList {
    public List<LiveOtherList> list;
    public LiveRecentInfo recent_info;

    public String next_page;

    /**
     * Returns null when there is no recent entry or its id is empty. Otherwise it copies four
     * fields and sets type to 0 instead of the default 1.
     */
    public LiveOtherList convertToLiveOtherList() {
        if (recent_info == null || TextUtils.isEmpty(recent_info.id)) {
            return null;
        }
        LiveOtherList otherList = new LiveOtherList();
        otherList.type = 0;
        otherList.id = recent_info.id;
        otherList.title = recent_info.title;
        otherList.play_start_time = recent_info.play_start_time;
        otherList.share_image_url = recent_info.share_image_url;
        return otherList;
    }
}
