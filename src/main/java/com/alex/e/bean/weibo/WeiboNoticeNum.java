/*
 * Pairs a user icon URL with an int count, which is 0 when unset.
 */
package com.alex.e.bean.weibo;

public class WeiboNoticeNum {
    public String usericon;
    public int num;
}
