/*
 * Holds one praising user's id, name and icon and can be Java-serialized; the three-argument
 * constructor leaves userremarkname null.
 */
package com.alex.e.bean.weibo;

import java.io.Serializable;

public class WeiboPraise implements Serializable {
    public WeiboPraise() {
    }

    public WeiboPraise(String uid, String username, String usericon) {
        this.uid = uid;
        this.username = username;
        this.usericon = usericon;
    }

    public String uid;
    public String username;
    public String usericon;
    public String userremarkname;
}
