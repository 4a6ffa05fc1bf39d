package com.alex.websocket;

import com.alex.e.bean.live.LiveSendMsg;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;

import h.a0;
import h.c0;
import h.g0;
import h.h0;
import h.x;

import i.f_2;

import java.util.concurrent.TimeUnit;

public class WebSocketManager extends h0 {
    private g0 webSocket;
    private WsListener listener;
    private WsConfig config;
    private int reconnectCount;
    private boolean manualClose;
    private static WebSocketManager instance;

    public static WebSocketManager getInstance()  {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    private g0 getWebSocket() {
        return this.webSocket;
    }

    private void dispatchMessage(String text) {
        LogUtil.logDebug("ws onTextMessage " + text);
        if (listener != null) {
            listener.onMessage(text);
        }
    }
    @Override
    public void a(g0 webSocket, int code, String reason) {
        super.a(webSocket, code, reason);
        if (listener != null) {
            listener.onClosing(code, reason);
        }
    }
    @Override
    public void b(g0 webSocket, int code, String reason) {
        super.b(webSocket, code, reason);
        close();
    }
    @Override
    public void c(final g0 webSocket, Throwable t, c0 response) {
        super.c(webSocket, t, response);
        LogUtil.logDebug("ws onFailure " + t.toString());

        if (listener != null) {
            listener.onFailure(t, response);
        }
        // 重连3次
        if (++ reconnectCount <= 3 && !manualClose) {
            connect();
        }
    }
    @Override
    public void d(g0 webSocket, String text) {
        super.d(webSocket, text);
        dispatchMessage(text);
    }
    @Override
    public void e(g0 webSocket, f_2 bytes) {
        super.e(webSocket, bytes);
    }
    @Override
    public void f(g0 webSocket, c0 response) {
        super.f(webSocket, response);
        this.webSocket = webSocket;
        LogUtil.logDebug("ws onOpen " + response.toString());
        if (listener != null) {
            listener.onOpen(response);
        }
    }
    public void close() {
        manualClose = true;
        if (getWebSocket() != null) {
            LogUtil.logDebug("ws close");
            getWebSocket().close(1000, "close");
        }
        instance = null;
        webSocket = null;
    }
    public void restart() {
        close();
        connect();
    }
    public void connect() {
        long timeout = this.config.timeout;
        x.b_2 builder = new x.b_2();
        builder.o(timeout, TimeUnit.SECONDS);
        builder.r(timeout, TimeUnit.SECONDS);
        builder.e(timeout, TimeUnit.SECONDS);
        x client = builder.c();
        a0.a_2 builder1 = new a0.a_2();
        builder1.l(this.config.url);
        this.webSocket = client.u(builder1.b(), this);
        client.j().d().shutdown();
    }
    /**
     * 发送图文消息
     */
    public void sendLiveMessage(LiveSendMsg liveMsg) {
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
    public void setUrl(String url) {
        this.config.url = url;
    }
}
