/*
 * Subscribable tag: id, name, icon link, and integer recommend and subscribe flags.
 */
package com.alex.e.bean.weibo;

public class WeiboSubscribeTag {

    public String id;
    public String name;
    public String icon_url;
    public int is_recommend;
    public int is_subscribe;
}
