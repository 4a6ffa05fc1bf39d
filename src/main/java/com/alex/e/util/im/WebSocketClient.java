package com.alex.e.util.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alex.app.util.AppConfig;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.UserManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The IM websocket on OkHttp. The handshake carries the app's User-Agent and login-key cookie, as
 * the HTTP requests do, so the server knows the user. Listener calls arrive on the main thread.
 * After a failure, reconnect() tries again with a growing delay (2 s steps, at most 30 s) unless
 * the connection was stopped.
 */
public class WebSocketClient {
    private final Context context;
    private final OkHttpClient client;
    private final boolean needReconnect;
    private final SocketListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String wsUrl;
    private WebSocket webSocket;
    /**
     * True until startConnect; reconnect and the delayed connect do nothing while stopped.
     */
    private boolean stopped = true;
    private int reconnectCount;

    private WebSocketClient(Builder builder) {
        context = builder.context;
        // A plain OkHttpClient when the builder was given none.
        client = builder.client != null ? builder.client : new OkHttpClient();
        needReconnect = builder.needReconnect;
        listener = builder.listener;
        wsUrl = builder.wsUrl;
    }

    public static class Builder {
        private final Context context;
        private OkHttpClient client;
        /**
         * Reconnecting is on unless the builder turns it off.
         */
        private boolean needReconnect = true;
        private SocketListener listener;
        private String wsUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder setNeedReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder setListener(SocketListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setWsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public WebSocketClient build() {
            return new WebSocketClient(this);
        }
    }

    public synchronized void startConnect() {
        stopped = false;
        connect();
    }

    public synchronized void stopConnect() {
        stopped = true;
        // Drops a reconnect still waiting for its delay.
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            // 1000 is the normal closure code.
            webSocket.close(1000, "normal close");
            webSocket = null;
        }
    }

    public synchronized boolean send(String text) {
        // False when not connected, or when OkHttp does not accept the message.
        return webSocket != null && webSocket.send(text);
    }

    public boolean sendMessage(String text) {
        // Same as send.
        return send(text);
    }

    /** Drops the broken connection and connects again to url after the back-off delay. */
    public synchronized void reconnect(String url) {
        if (stopped || !needReconnect) return;
        // An empty url keeps the previous one.
        if (!TextUtils.isEmpty(url)) wsUrl = url;
        if (webSocket != null) {
            // cancel drops the socket at once, without a close handshake.
            webSocket.cancel();
            webSocket = null;
        }
        // Keeps at most one reconnect pending.
        handler.removeCallbacksAndMessages(null);
        // 2 s more per attempt: 2, 4, 6 s and so on, reaching the 30 s cap on the 15th attempt.
        // onOpen resets the count.
        long delay = Math.min(30000L, 2000L * ++reconnectCount);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Locks again and checks stopped, since stopConnect may have run during the delay.
                synchronized (WebSocketClient.this) {
                    if (!stopped) connect();
                }
            }
        }, delay);
    }

    private void connect() {
        // Never opens a second socket while one is held; an empty url does nothing.
        if (webSocket != null || TextUtils.isEmpty(wsUrl)) return;
        Request.Builder request = new Request.Builder().url(wsUrl)
                .header("User-Agent", DeviceUtils.getUserAgent());
        String loginKey = UserManager.getEncodedLoginKey();
        if (!TextUtils.isEmpty(loginKey)) {
            // The cookie name carries the app's prefix. A user who is not logged in sends no
            // cookie.
            request.header("Cookie", AppConfig.spPrefix + "userLoginKey=" + loginKey);
        }
        try {
            webSocket = client.newWebSocket(request.build(), new Listener());
        } catch (IllegalArgumentException e) {
            LogUtil.logWebSocket("bad websocket url " + wsUrl);
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, final Response response) {
            // A successful open resets the back-off to 2 s.
            reconnectCount = 0;
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onOpen(response);
                }
            });
        }

        @Override
        public void onMessage(WebSocket ws, final String text) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onTextMessage(text);
                }
            });
        }

        @Override
        public void onMessage(WebSocket ws, final ByteString bytes) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onBytesMessage(bytes);
                }
            });
        }

        @Override
        public void onClosing(WebSocket ws, final int code, final String reason) {
            // Answers the server's close so the socket goes on to onClosed.
            ws.close(code, reason);
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onClosing(code, reason);
                }
            });
        }

        @Override
        public void onClosed(WebSocket ws, final int code, final String reason) {
            // Clears the field only if it still holds this socket, so a newer socket is kept.
            clear(ws);
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onClosed(code, reason);
                }
            });
        }

        @Override
        public void onFailure(WebSocket ws, final Throwable t, final Response response) {
            // No reconnect here; that is left to the caller of reconnect.
            clear(ws);
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onFailure(t, response);
                }
            });
        }

        private void clear(WebSocket ws) {
            synchronized (WebSocketClient.this) {
                if (webSocket == ws) webSocket = null;
            }
        }
    }
}
