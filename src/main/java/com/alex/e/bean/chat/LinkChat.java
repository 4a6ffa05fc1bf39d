/*
 * Bundles a Context with a user's uid, name, an extras string and a long time value; the
 * no-argument constructor leaves them all null or 0.
 */
package com.alex.e.bean.chat;

import android.content.Context;

public class LinkChat {
    public Context context;
    public String uid;
    public String username;
    public String extras;
    public long time;

    public LinkChat() {}

    public LinkChat(Context context, String uid, String username, String extras, long time) {
        this.context = context;
        this.uid = uid;
        this.username = username;
        this.extras = extras;
        this.time = time;
    }
}
