/*
 * Holds an order number, payment parameter strings and the amount, all kept as strings.
 */
package com.alex.e.bean.live;

//    打赏界面返回的支付结果
public class ShangPayResult {

    public  String order_num; //订单号
    public  String pay_type;
    public  String paramstr;
    public  String timestamp;
    public  String noncestr;
    public  String prepayid;
    public  String appsign;

    public  String money;

}
