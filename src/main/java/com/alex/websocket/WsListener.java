package com.alex.websocket;

import h.c0;

public interface WsListener {
    void onFailure(Throwable t, c0 response);

    void onOpen(c0 response);

    void onClosing(int code, String reason);

    void onMessage(String text);

}
