/*
 * Plain holder for one friend entry's profile; age and birthday are strings, and isAttent is the
 * only int field.
 */
package com.alex.e.bean.chat;

public class Friend {
    public String uid;
    public String icon;
    public String username;
    public String gender;
    public String age;
    public String bday;
    public String honor;
    public String distance_describe;
    public String userremarkname;
    public String append_descr;        //个人介绍
    public String append_descr_color;  //个人介绍文字颜色
    public int     isAttent;           //是否关注过
}
