/*
 * Groups HongBaoBean entries with a server string and two int timings, with no behaviour beyond
 * toString.
 */
package com.alex.e.bean.user;

import java.util.List;

public class HongBaoActData {
    public List<HongBaoBean> pack_infos;
    public String server_rand_value;
    public int pack_show_left_time;
    public int pack_appear_interval_time;

    @Override
    public String toString() {
        return "HongBaoActData{" +
                "pack_infos=" + pack_infos +
                ", server_rand_value='" + server_rand_value + '\'' +
                ", pack_show_left_time=" + pack_show_left_time +
                ", pack_appear_interval_time=" + pack_appear_interval_time +
                '}';
    }
}
