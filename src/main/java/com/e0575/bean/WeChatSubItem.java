package com.e0575.bean;

/**
 * 可订阅的微信公众号; is_selected 为 1 表示已订阅
 */
public class WeChatSubItem {

    private String name;
    private String descr;
    private String mark;
    private String icon_url;
    /**
     * Stays 0, not subscribed, until set.
     */
    private int is_selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }
}
