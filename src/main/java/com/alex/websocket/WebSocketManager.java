/*
 * Keeps a single OkHttp WebSocket connection to config.url in a lazily created singleton and
 * forwards open, text, closing and failure callbacks to one WsListener. init must come before
 * connect, because connect reads url and timeout from config. Callbacks compare their socket with
 * the current field, so events from a replaced socket trigger neither close nor reconnect.
 * manualClose and reconnectCount decide whether a failure leads to an automatic connect.
 */
package com.alex.websocket;

import com.alex.e.bean.live.LiveSendMsg;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.OkHttpClient;

import okio.ByteString;

import java.util.concurrent.TimeUnit;

public class WebSocketManager extends WebSocketListener {
    private WebSocket webSocket;
    private WsListener listener;
    private WsConfig config;
    private int reconnectCount;
    private boolean manualClose;
    /**
     * close() clears this, so a later getInstance creates a new manager with no config unless
     * restart has restored it.
     */
    private static WebSocketManager instance;

    public static WebSocketManager getInstance()  {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    private WebSocket getWebSocket() {
        return this.webSocket;
    }

    private void dispatchMessage(String text) {
        LogUtil.logDebug("ws onTextMessage " + text);
        if (listener != null) {
            listener.onMessage(text);
        }
    }
    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        if (listener != null) {
            listener.onClosing(code, reason);
        }
    }
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        // Only the current socket closing runs close(), which also marks the close as manual and
        // drops the singleton.
        if (webSocket == getWebSocket()) {
            close();
        }
    }
    @Override
    public void onFailure(final WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        LogUtil.logDebug("ws onFailure " + t.toString());

        if (listener != null) {
            listener.onFailure(t, response);
        }
        // 重连3次
        if (webSocket == getWebSocket() && ++ reconnectCount <= 3 && !manualClose) {
            connect();
        }
    }
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        dispatchMessage(text);
    }
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
    }
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        this.webSocket = webSocket;
        LogUtil.logDebug("ws onOpen " + response.toString());
        if (listener != null) {
            listener.onOpen(response);
        }
    }
    public void close() {
        // Set first, so a failure callback arriving after this close does not reconnect.
        manualClose = true;
        if (getWebSocket() != null) {
            LogUtil.logDebug("ws close");
            // Code 1000 is the normal closure status defined for WebSockets.
            getWebSocket().close(1000, "close");
        }
        instance = null;
        webSocket = null;
    }
    /**
     * 离开直播间时关闭，并去掉监听，之后到达的消息不再交给已退出的页面
     */
    public void close2() {
        listener = null;
        close();
    }
    public void restart() {
        close();
        // close() nulled the singleton, so it is pointed back at this object before connect clears
        // manualClose again.
        instance = this;
        connect();
    }
    public void connect() {
        manualClose = false;
        // The one timeout, in seconds, is applied to read, write and connect; the default of 3
        // gives 3 seconds each.
        long timeout = this.config.timeout;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Request.Builder builder1 = new Request.Builder();
        builder1.url(this.config.url);
        // Stored right away, before onOpen, so callbacks for this socket already match
        // getWebSocket().
        this.webSocket = client.newWebSocket(builder1.build(), this);
        client.dispatcher().executorService().shutdown();
    }
    /**
     * 发送图文消息
     */
    public void sendLiveMessage(LiveSendMsg liveMsg) {
        // Without a socket the message is dropped silently; the same holds for sendText.
        if (getWebSocket() != null) {
            String json = JsonUtil.toJsonString(liveMsg);
            LogUtil.logDebug("ws send LiveResult " + json);
            getWebSocket().send(json);
        }
    }
    /**
     * 发送纯文本
     */
    public void sendText(String message) {
        if (getWebSocket() != null) {
            LogUtil.logDebug("ws send String " + message);
            getWebSocket().send(message);
        }
    }
    public void init(WsConfig config, WsListener l) {
        this.config = config;
        this.listener = l;
    }
    /**
     * Changes the config object given to init; it takes effect on the next connect.
     */
    public void setUrl(String url) {
        this.config.url = url;
    }
}
