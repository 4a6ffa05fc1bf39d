/*
 * Extra thread category with its icon URL, name and type string.
 */
package com.alex.e.bean.bbs;

public class ExtraThreadCategory {

    public String icon_url;
    public String name;
    public String type;
}
