/*
 * Result of sending a red packet: the red packet, payment type and order data.
 */
package com.alex.e.bean.weibo;

public class WeiboSendHongbaoResult {

    public RedpackBean redpack;
    public String paytype;
    public String orderdata;
}
