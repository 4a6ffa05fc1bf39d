/*
 * Single int count; it stays 0 when never set.
 */
package com.alex.e.bean.live;

//长链接返回的返回人数
public class LiveNum {

    public int join_num;
}
