/*
 * Startup advertisement settings: a display time, an image load type and a list of TopLine
 * entries. toString prints only the list and show_time.
 */
package com.alex.e.bean.global;

import com.alex.e.bean.topic.TopLine;

import java.util.List;

public class ADInfo {
    public int show_time;
    public int image_load_type;
    public List<TopLine> mobile_app_open;

    @Override
    public String toString() {
        return "ADInfo{" +
                "mobile_app_open=" + mobile_app_open +
                ", show_time=" + show_time +
                '}';
    }
}
