/*
 * Describes one item either by name with int resource values, or by name with icon and page url
 * strings.
 */
package com.alex.e.bean.misc;

public class ResBean {
    public String name;
    public int res;
    public int right_icon;
    public int flag;//标记

    public String iconurl; //img链接
    public String pageurl;

    public int bgRes;//背景图片
    public int bgColor;

    /**
     * Each constructor sets only the fields it takes; right_icon, flag, bgRes and bgColor
     * otherwise stay 0 and the url strings stay null.
     */
    public ResBean(String name, int res) {
        this.res = res;
        this.name = name;
    }

    public ResBean(int right_icon, String name, int res) {
        this.right_icon = right_icon;
        this.res = res;
        this.name = name;
    }

    public ResBean(String name, int res, int bgColor) {
        this.res = res;
        this.name = name;
        this.bgColor = bgColor;
    }

    public ResBean(String name, String iconurl, String pageurl) {
        this.name = name;
        this.iconurl = iconurl;
        this.pageurl = pageurl;
    }

    public ResBean() {
    }
}
