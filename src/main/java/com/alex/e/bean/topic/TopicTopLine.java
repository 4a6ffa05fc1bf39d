/*
 * Holds one page of TopLine items, a pics list, a single floating TopLine, extra menu entries and
 * the next-page marker.
 */
package com.alex.e.bean.topic;

import com.alex.e.bean.home.NavigationExtraItem;

import java.util.List;

/**
 * 专题
 *
 */
public class TopicTopLine {
    public List<TopLine> list;
    public List<TopLine> pics;
    public String next_page;
    public int icon_image_menu_row_num;
    public TopLine floatAdv;
    public List<NavigationExtraItem> extra_menu;


}
