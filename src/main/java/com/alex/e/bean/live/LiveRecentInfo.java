/*
 * Four strings that LiveList.convertToLiveOtherList copies into a list row.
 */
package com.alex.e.bean.live;

//最近直播
public class LiveRecentInfo {
    public String id;
    public String title;
    public String share_image_url;
    public String play_start_time;
}
