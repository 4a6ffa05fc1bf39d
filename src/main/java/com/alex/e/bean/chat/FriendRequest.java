package com.alex.e.bean.chat;

/**
 * One friend or follow request in the notice list (msg.userFriendRequestList).
 */
public class FriendRequest {
    public String rid;
    public String uid;
    public String username;
    public String userremarkname;
    public String username_color;
    public String icon;
    //性别,"男"或"女"
    public String gender;
    public String reason_title;
    public String reason;
    public String time;
    //"attention"为关注请求
    public String type;
    //为1时显示同意/关注按钮
    public int is_show_agree_button;

    public String getRid() {
        return rid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername_color() {
        return username_color;
    }

    public String getType() {
        return type;
    }

    public int getIs_show_agree_button() {
        return is_show_agree_button;
    }
}
