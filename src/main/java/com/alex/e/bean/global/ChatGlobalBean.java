/*
 * Chat settings holding only the WebSocket address string.
 */
package com.alex.e.bean.global;

public class ChatGlobalBean {
    public String websocket_url;
}
