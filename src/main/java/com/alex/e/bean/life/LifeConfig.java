/*
 * Holds title and text strings plus three int show flags for the bottom and right areas. It is
 * Serializable, so it can pass through Java object serialization, since every field is a String or
 * an int.
 */
package com.alex.e.bean.life;

import java.io.Serializable;

public class LifeConfig implements Serializable {
    public String bottom_push_descr1;
    public String bottom_push_descr2;
    public String bottom_push_text;
    public String bottom_search_descr1;
    public String bottom_search_descr2;
    public String bottom_search_text;
    public String dialog_title;
    public int is_show_bottom_push;
    public int is_show_bottom_search;
    public int is_show_right_push;
    public String right_push_text;
    public String title;
}
