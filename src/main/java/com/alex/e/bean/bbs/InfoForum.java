/*
 * Forum details: name, id, description, icon and the collect status, with thread, reply and total
 * counts all held as strings. The admins list carries each administrator's id, username, remark
 * name and icon.
 */
package com.alex.e.bean.bbs;

import java.util.List;

public class InfoForum {
    public String name;
    public String fid;
    public String descrip;
    public String icon_url;
    public String post_thread_total_num;
    public String post_reply_total_num;
    public String post_all_total_num;
    public String is_user_collect;
    public List<Admins> admins;

    /**
     * One forum administrator's id, username, remark name and icon URL.
     */
    public static class Admins {
        public String uid;
        public String username;
        public String userremarkname;
        public String icon;
    }
}
