/*
 * Describes one reply notice, with private fields reached only through getters and setters, and a
 * nested ExtrasDataBean that carries a second content, username and pid. Underscore field names
 * such as show_content and reply_type carry over unchanged into the accessor names. Both types
 * override toString to print their fields.
 */
package com.alex.e.bean.community;

public class MyNoticeThreadReply {

    /**
     * May be null; getExtras_data returns this same reference, so changes made through it show up
     * on this object.
     */
    private ExtrasDataBean  extras_data;
    private String gender;
    private String icon;
    private String modified_time;
    private String pid;
    private String reply_type;
    private String rid;
    private String show_content;
    private String tid;
    private String uid;
    private String username;
    private String username_color;
    private String userremarkname;

    public ExtrasDataBean getExtras_data() {
        return extras_data;
    }

    public String getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public String getModified_time() {
        return modified_time;
    }

    public String getPid() {
        return pid;
    }

    public String getReply_type() {
        return reply_type;
    }

    public String getRid() {
        return rid;
    }

    public String getShow_content() {
        return show_content;
    }

    public String getTid() {
        return tid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsername_color() {
        return username_color;
    }

    public String getUserremarkname() {
        return userremarkname;
    }

    /**
     * The setters assign without any check, so null or empty strings are stored as given.
     */
    public void setExtras_data(ExtrasDataBean extras_data) {
        this.extras_data = extras_data;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setModified_time(String modified_time) {
        this.modified_time = modified_time;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReply_type(String reply_type) {
        this.reply_type = reply_type;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setShow_content(String show_content) {
        this.show_content = show_content;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsername_color(String username_color) {
        this.username_color = username_color;
    }

    public void setUserremarkname(String userremarkname) {
        this.userremarkname = userremarkname;
    }

    @Override
    public String toString() {
        // Prints extras_data through ExtrasDataBean.toString, or null when absent; username_color
        // and userremarkname are not printed.
        return "MyNoticeThreadReply{" +
                "extras_data=" + extras_data +
                ", gender='" + gender + '\'' +
                ", icon='" + icon + '\'' +
                ", modified_time='" + modified_time + '\'' +
                ", pid='" + pid + '\'' +
                ", reply_type='" + reply_type + '\'' +
                ", rid='" + rid + '\'' +
                ", show_content='" + show_content + '\'' +
                ", tid='" + tid + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                '}';
    }

    /**
     * Static, so it can be created without an enclosing MyNoticeThreadReply; it holds only
     * content, username and pid, each with a plain getter and setter.
     */
    public static class ExtrasDataBean {

        private String show_content;
        private String username;
        private String pid;

        public String getPid() {
            return pid;
        }

        public String getShow_content() {
            return show_content;
        }

        public String getUsername() {
            return username;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setShow_content(String show_content) {
            this.show_content = show_content;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            // Prints all three fields quoted, in the order show_content, username, pid; a null
            // field prints as null inside the quotes.
            return "ExtrasDataBean{" +
                    "show_content='" + show_content + '\'' +
                    ", username='" + username + '\'' +
                    ", pid='" + pid + '\'' +
                    '}';
        }
    }
}
