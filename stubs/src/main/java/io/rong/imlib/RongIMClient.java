// Stands in for the Rong IM SDK RongIMClient (no IM service reachable: no connection, callbacks get errors).
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class RongIMClient {
    public enum ErrorCode {
        RC_NET_UNAVAILABLE, RC_CONN_ID_REJECT, UNKNOWN;

        public int getValue() {
            return ordinal() == 0 ? 30002 : ordinal() == 1 ? 31002 : -1;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, NETWORK_UNAVAILABLE
        }

        void onChanged(ConnectionStatus status);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public int getTotalUnreadCount() {
        return 0;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (callback != null) {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
        }
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        if (callback != null) {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
        }
    }
}
