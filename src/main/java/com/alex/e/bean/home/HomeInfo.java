package com.alex.e.bean.home;

/**
 * 首页orderurl
 */
public class HomeInfo {


    /**
     * id : 1
     * name : 最新
     * value : news
     * type : base
     * category_id : 0
     * list_style_type : 1
     * icon_url :
     * is_subscribe : 0
     * is_must : 1
     */
    public int is_subscribe;
    /**
     * Field names match the keys of the server JSON shown above, so renaming one breaks parsing.
     */
    public int id;
    public String name;
    public String value;
    public String type;
    public int category_id;
    public int list_style_type;
    public String icon_url;
    public int is_must;
}
