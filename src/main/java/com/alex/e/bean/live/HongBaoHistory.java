/*
 * Holds a description plus a list of per-user result rows, each with an icon URL, money, time, an
 * is_max int and two user name fields. All fields are private and reached only through plain
 * getters and setters, with no checks or defaults beyond Java's.
 */
package com.alex.e.bean.live;

import java.util.List;

public class HongBaoHistory {

    private String descr;
    private List<UserResultBean> user_result;

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public List<UserResultBean> getUser_result() {
        return user_result;
    }

    public void setUser_result(List<UserResultBean> user_result) {
        this.user_result = user_result;
    }

    /**
     * Static nested class, so rows can be created without an outer HongBaoHistory instance; every
     * value is a String except is_max.
     */
    public static class UserResultBean {

        private String icon_url;
        /**
         * Kept as an int rather than a boolean, so callers must compare it against a number
         * themselves.
         */
        private int is_max;
        private String money;
        private String time;
        private String user_name;
        private String user_name_base64;

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public int getIs_max() {
            return is_max;
        }

        public void setIs_max(int is_max) {
            this.is_max = is_max;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_name_base64() {
            return user_name_base64;
        }

        public void setUser_name_base64(String user_name_base64) {
            this.user_name_base64 = user_name_base64;
        }
    }
}
