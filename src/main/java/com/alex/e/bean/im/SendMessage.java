package com.alex.e.bean.im;

/**
 * A frame sent over the chat websocket: the type (userLogin, privateChatSay, privateChatRead)
 * and its data.
 */
public class SendMessage {
    public String type;
    /**
     * The shape of data depends on type, and nothing here checks that they match.
     */
    public SendMessageData data;
}
