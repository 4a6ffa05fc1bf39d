/*
 * Holds one navigation entry's type, name, icon, link and several id strings, and compares entries
 * on a subset of those fields.
 */
package com.alex.e.bean.home;

import android.text.TextUtils;

/**
 * 导航
 *
 */
public class NavigationExtraItem {
    public String type;//	应用类型
    public String name;//	应用名称
    public String icon_url;//	应用图标
    public String url;//	应用链接
    public String tid;//	react指定字段
    public String fid;//	react指定字段
    public String id;//	react指定字段
    public String ztid;//	react指定字段
    public String zhiboid;//	react指定字段
    public String zhuantiid;//	react指定字段

    public NavigationExtraItem() {
    }

    /**
     * 判断两个{@link NavigationExtraItem}的类型、名称、链接和id是否都相同
     */
    public boolean isEquals(NavigationExtraItem navigationExtraItem) {
        // TextUtils.equals treats two nulls as equal. icon_url, tid, fid, ztid, zhiboid and
        // zhuantiid are not compared, so entries that differ only in those fields match.
        return TextUtils.equals(type, navigationExtraItem.type) && TextUtils.equals(name, navigationExtraItem.name) && TextUtils.equals(url, navigationExtraItem.url) && TextUtils.equals(id, navigationExtraItem.id);
    }

    public NavigationExtraItem(String name, String icon_url) {
        this.name = name;
        this.icon_url = icon_url;
    }
}
