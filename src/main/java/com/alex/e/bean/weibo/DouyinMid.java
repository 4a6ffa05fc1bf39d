/*
 * Request parameters for fetching entries: mid, collecttime and num.
 */
package com.alex.e.bean.weibo;

/**
 * 参数，获取抖音
 */
public class DouyinMid {
    public String num;
    public String mid;
    public String collecttime;

    /**
     * This constructor always sets num to "2".
     */
    public DouyinMid(String mid, String collecttime) {
        num = "2";
        this.mid = mid;
        this.collecttime = collecttime;
    }
}
