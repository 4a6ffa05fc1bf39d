package com.alex.e.util.jpushim;

import android.content.Context;

import com.alex.e.activity.chat.ChatActivity;
import com.alex.e.bean.im.ChatPageMessage;
import com.alex.e.util.im.ChatManager;
import com.alex.e.util.im.ChatSessionUtil;

/**
 * The IM session of the logged-in user, carried by ChatManager's websocket: log in/out, the unread
 * total, opening a chat.
 */
public class JpushImUtils {

    public static void login() {
        ChatManager.start();
    }

    public static void logout() {
        // Conversations are cleared so the next user does not see them.
        ChatManager.disconnect();
        ChatSessionUtil.getInstance().clear();
    }

    /**
     * Sum of unread counts over the stored conversations; 0 when there are none.
     */
    public static int getTotalUnreadCount() {
        int count = 0;
        for (ChatPageMessage session : ChatSessionUtil.getInstance().getSessions()) {
            count += session.unreadNum;
        }
        return count;
    }

    public static void startConversation(Context context, String userId) {
        // No extras; the current time is passed as time.
        startConversation(context, userId, null, System.currentTimeMillis());
    }

    public static void startConversation(Context context, String userId, String extras, long time) {
        context.startActivity(ChatActivity.createIntent(context, userId, extras, time));
    }
}
