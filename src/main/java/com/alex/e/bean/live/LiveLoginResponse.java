/*
 * Strings plus one int flag, is_own, describing the socket user.
 */
package com.alex.e.bean.live;

//登录的返回字段
public class LiveLoginResponse {

    public String user_id;
    public String user_name;
    public String user_icon_url;
    public String user_type;//用户类型。compere:主持人;assistant:助理；common:普通用户
    public int is_own;
    public String socket_user_id;
    public String client_id;
    public String message_time;
}
