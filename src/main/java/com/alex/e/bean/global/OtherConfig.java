/*
 * Miscellaneous settings: page URLs for features such as calendar, weather, tasks and privacy,
 * plus the privacy text and an auto-refresh interval. It also holds gray-mode switches for the
 * whole app and for the home page, and type codes for image loading and the video player.
 */
package com.alex.e.bean.global;

public class OtherConfig {
    public String calendar_url;// 活动日历地址
    public String gcoin_shopping_mall_url;// G币商城地址
    public String weather_url;// 天气地址
    public String task_center_url;// 任务中心地址
    public String contact_url;// 联系我们的url
    public String about_us_url;
    public String privacy_manage_url;
    public String privacy_index_content;
    public int page_auto_refresh_interval_time;
    public int photo_android_load_img_type;
    public int isopen_gray_all;
    public int isopen_gray_index;
    public int task_menu_show_status; // 任务中心是否显示
    public int video_android_type; // 视频播放器类型
}
