/*
 * One page of PingList entries with a top description and next-page marker.
 */
package com.alex.e.bean.bbs;

import java.util.List;

public class PingListBean {
    public String top_descr;
    public List<PingList> list;
    public String next_page;
}
