package com.alex.e.bean.weibo;

import java.util.List;

/**
 * One page of users of a weibo topic account (weibo.topicUserList); next_page locates the
 * following page.
 */
public class WeiboUser {
    public List<ListBean> list;
    /**
     * next_page is kept exactly as the server sends it, so hand it back unchanged to load the
     * following page.
     */
    public String next_page;

    public List<ListBean> getList() {
        return list;
    }

    public String getNext_page() {
        return next_page;
    }

    public static class ListBean {
        public String uid;
        public String username;
        public String icon;
        /**
         * gender here is plain text with no fixed set of values stated, unlike WeiboBlack and
         * WeiboSuper.
         */
        public String gender;
        public String joindescr;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getIcon() {
            return icon;
        }

        public String getGender() {
            return gender;
        }

        public String getJoindescr() {
            return joindescr;
        }
    }
}
