/*
 * One ranking row; the money total and count are kept as strings, not numbers.
 */
package com.alex.e.bean.live;

//长链接返回的打赏排行
public class LiveShangRank {

    public String user_name_base64;
    public String user_name;
    public String icon_url;
    public String total_money;
    public String total_num;

}
