/*
 * Holds one chat exchange: its message events plus both participants' user data.
 */
package com.alex.e.bean.im;

import java.util.List;

public class ChatMessage {
    public List<MessageEvent> list;
    public ChatUserData toUser;
    public ChatUserData loginUser;
}
