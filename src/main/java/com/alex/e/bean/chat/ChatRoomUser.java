/*
 * Plain holder for one chat room member, with every field kept as a String.
 */
package com.alex.e.bean.chat;

public class ChatRoomUser {
    public String descr;
    public String gender;
    public String icon;
    public String sort;
    public String uid;
    public String username;
    public String status;
}
