/*
 * Pairs a type string with one Weibo payload, forming one entry of WeiboListNew.
 */
package com.alex.e.bean.weibo;

public class WeiboNew {
    public String type;
    public Weibo data;
}
