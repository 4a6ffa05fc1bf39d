// Stands in for the Rong IM kit RongIM: the IM service is unreachable, connect ends in onError, no client,
// no conversation screen opens.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
    }

    public static RongIMClientWrapper connect(String token, final RongIMClient.ConnectCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                }
            });
        }
        return null;
    }

    public RongIMClientWrapper getRongIMClient() {
        return null;
    }

    public void logout() {
    }

    public void disconnect() {
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        Log.w("RongIM", "IM service unavailable, no chat opened");
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Log.w("RongIM", "IM service unavailable, no conversation opened");
    }
}
