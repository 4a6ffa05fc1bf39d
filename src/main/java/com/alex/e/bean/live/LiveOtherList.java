/*
 * Row model for a list entry whose play_status picks both a label and a colour resource. type
 * defaults to 1, and LiveList sets it to 0 for its recent entry.
 */
package com.alex.e.bean.live;

import com.alex.e.R;

public class LiveOtherList {
    public String id;
    public String join_num;
    public String play_start_time;
    public int play_status;
    public String share_image_url;
    public String title;
    public String video_image_url;
    public int type = 1;

    /**
     * Statuses 0, 1 and 2 get their own labels; 3 and every other value, including negatives, fall
     * through to the end label.
     */
    public String getStatus(){
        if(play_status == 0){
            return "预告";
        }else if(play_status == 1){
            return "直播";
        }else if(play_status == 2){
            return "回播";
        }else  {
            return "结束";
        }
    }

    /**
     * Returns a colour resource id, not a resolved colour value, so the caller must resolve it.
     */
    public int getStatusColor() {
        // This colour is returned for status 3 and any unknown status.
        int colorRes = R.color.live_other_list_text;
        if (play_status == 0) {
            colorRes = R.color.green;
        } else if (play_status == 1) {
            colorRes = R.color.red_E5686E;
        } else if (play_status == 2) {
            colorRes = R.color.light_hui_font;
        }
        return colorRes;
    }
}
