/*
 * Plain holder of an id and a description string.
 */
package com.alex.e.bean.weibo;

public class RedpackBean {

    public String id;
    public String descr;
}
