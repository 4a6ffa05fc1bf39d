/*
 * Bundles a list of HongBaoBean entries with a string and two int timing values. The fields have
 * package access, so code in com.e0575.bean can read or write them without the accessors.
 */
package com.e0575.bean;

import java.util.List;

public class HongBaoActData {
    List<HongBaoBean> pack_infos;
    String server_rand_value;
    /**
     * Both int values below default to 0 when never set, and this code fixes no unit for either.
     */
    int pack_show_left_time;
    int pack_appear_interval_time;

    public List<HongBaoBean> getPack_infos() {
        return pack_infos;
    }

    public void setPack_infos(List<HongBaoBean> pack_infos) {
        this.pack_infos = pack_infos;
    }

    public String getServer_rand_value() {
        return server_rand_value;
    }

    public void setServer_rand_value(String server_rand_value) {
        this.server_rand_value = server_rand_value;
    }

    public int getPack_show_left_time() {
        return pack_show_left_time;
    }

    public void setPack_show_left_time(int pack_show_left_time) {
        this.pack_show_left_time = pack_show_left_time;
    }

    public int getPack_appear_interval_time() {
        return pack_appear_interval_time;
    }

    public void setPack_appear_interval_time(int pack_appear_interval_time) {
        this.pack_appear_interval_time = pack_appear_interval_time;
    }
}
