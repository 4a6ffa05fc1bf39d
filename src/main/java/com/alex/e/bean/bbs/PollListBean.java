package com.alex.e.bean.bbs;

import java.util.List;

/**
 * One page of poll or debate voters; next_page locates the following page.
 */
public class PollListBean {
    /**
     * Not initialised: stays null when the response has no list.
     */
    public List<ListBean> list;
    /**
     * Empty or null when there is no following page is not checked here; callers decide.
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
        public String userremarkname;
        public String icon;
        public String gender;
        public String pollTime;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getUserremarkname() {
            return userremarkname;
        }

        public String getIcon() {
            return icon;
        }

        public String getGender() {
            return gender;
        }

        public String getPollTime() {
            return pollTime;
        }
    }
}
