/*
 * Describes one item by ids, name, icon URL and size, jump URL, view type and category. judgeType
 * exposes the category as the item's type, and toString prints only six of the fields.
 */
package com.alex.e.bean.life;

public class LifeItem {
    public int category;
    public String category_name;
    public String cyid;
    public String descr;

    public String fid;

    public String hot_type;

    public int icon_h;
    public String icon_url;
    public int icon_w;
    public String id;
    public String jump_url;
    public String name;
    public String tip;
    public String view_type;
    public String zhuantiid;
    public String ztid;

    /**
     * Returns the raw category int unchanged, so the type is whatever integer the category holds.
     */
    public int judgeType() {
        return category;
    }

    public String toString() {
        return "LifeItem [id=" + this.id + ", name=" + this.name + ", icon_url=" + this.icon_url + ", jump_url=" + this.jump_url + ", view_type=" + this.view_type + ", category=" + this.category + "]";
    }
}
