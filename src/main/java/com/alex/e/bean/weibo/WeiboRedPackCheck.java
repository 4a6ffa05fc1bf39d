/*
 * Server result of a red-packet check: the red packet and a hint message.
 */
package com.alex.e.bean.weibo;

public class WeiboRedPackCheck {

    public RedpackBean redpack;
    public String hitmessage;
}
