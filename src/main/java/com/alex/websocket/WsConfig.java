/*
 * Connection settings for WebSocketManager: server url and timeout in seconds.
 */
package com.alex.websocket;

public class WsConfig {
    public String url = "ws://chat.example:7272";
    public long timeout = 3;
}
