package com.alex.e.bean.chat;

import java.util.List;

/**
 * One page of the user's chat blacklist (user.blacklist); next_page locates the following page.
 */
public class ChatBlack {
    /**
     * Stays null when the response has no list.
     */
    public List<ListBean> list;
    public String next_page;

    public List<ListBean> getList() {
        return list;
    }

    public String getNext_page() {
        return next_page;
    }

    /**
     * One blocked user; every field is a String and stays null when absent.
     */
    public static class ListBean {
        public String userId;
        public String userName;
        public String userremarkname;
        public String userIcon;
        public String userHonor;
        //性别,"男"或"女"
        public String userGender;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserremarkname() {
            return userremarkname;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserHonor() {
            return userHonor;
        }

        public String getUserGender() {
            return userGender;
        }
    }
}
