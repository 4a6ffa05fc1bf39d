/*
 * Pairs a username with the remark name set for it; both are plain strings.
 */
package com.alex.e.bean.weibo;

public class UserRemarkName {
    public String username;
    public String userremarkname;

    public UserRemarkName() {
    }

    public UserRemarkName(String username, String userremarkname) {
        this.username = username;
        this.userremarkname = userremarkname;
    }
}
