/*
 * Callbacks for a websocket connection's open, text message, closing and failure events.
 */
package com.alex.websocket;

import okhttp3.Response;

public interface WsListener {
    void onFailure(Throwable t, Response response);

    void onOpen(Response response);

    void onClosing(int code, String reason);

    void onMessage(String text);

}
