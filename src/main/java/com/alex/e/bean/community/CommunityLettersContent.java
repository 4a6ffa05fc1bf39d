package com.alex.e.bean.community;

import java.util.List;

/**
 * A private letter conversation (msg.userSmsInfo): its title and the replies in it.
 */
public class CommunityLettersContent {
    public String title;
    /**
     * Stays null when the conversation has no replies in the response.
     */
    public List<RepliesBean> replies;

    public String getTitle() {
        return title;
    }

    public List<RepliesBean> getReplies() {
        return replies;
    }

    public static class RepliesBean {
        public String uid;
        public String username;
        public String userremarkname;
        public String username_color;
        public String icon;
        public String gender;
        public String content;
        public String modified_time;
        /**
         * An int here, unlike the String status of CommunityLetters; a missing value reads 0.
         */
        public int status;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getUserremarkname() {
            return userremarkname;
        }

        public String getUsername_color() {
            return username_color;
        }

        public String getIcon() {
            return icon;
        }

        public String getGender() {
            return gender;
        }

        public String getContent() {
            return content;
        }

        public String getModified_time() {
            return modified_time;
        }

        public int getStatus() {
            return status;
        }
    }
}
