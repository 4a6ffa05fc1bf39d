package com.alex.e.util.im;

import android.text.TextUtils;

import com.alex.e.bean.im.ChatPageMessage;
import com.alex.e.bean.im.MessageEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list of the message tab, kept up to date from the server list and from the
 * messages that pass the websocket, and the user whose chat is open.
 */
public class ChatSessionUtil {
    private static ChatSessionUtil instance;
    private final List<ChatPageMessage> sessions = new ArrayList<>();
    private String currentChatId;

    /**
     * Created on first use; synchronized so two threads cannot create two instances.
     */
    public static synchronized ChatSessionUtil getInstance() {
        if (instance == null) {
            instance = new ChatSessionUtil();
        }
        return instance;
    }

    /**
     * Returns the list itself, not a copy, so later updates show through.
     */
    public synchronized List<ChatPageMessage> getSessions() {
        return sessions;
    }

    public synchronized void updateSessions(List<ChatPageMessage> list) {
        sessions.clear();
        if (list != null) sessions.addAll(list);
    }

    public synchronized void clear() {
        sessions.clear();
    }

    /** Set while a ChatActivity with that user is open; null otherwise. */
    public void setCurrentChatId(String userId) {
        currentChatId = userId;
    }

    public String getChatUserId() {
        return currentChatId;
    }

    /**
     * Same value as getChatUserId.
     */
    public String getChattingUserId() {
        return currentChatId;
    }

    /** Moves the sender's conversation to the top; counts it unread unless that chat is open. */
    public synchronized void onMessageReceived(MessageEvent event) {
        ChatPageMessage session = session(event.fromUserId, event.fromUserName, event.fromUserHeadPortraitUrl, event.fromUserGender);
        session.descr = getMessageText(event);
        session.time = event.time;
        // Messages from the chat that is open stay read.
        if (!TextUtils.equals(event.fromUserId, currentChatId)) {
            session.unreadNum++;
        }
    }

    /** Moves the receiver's conversation to the top with this message as its last one. */
    public synchronized void onMessageSent(MessageEvent event) {
        ChatPageMessage session = session(event.toUserId, event.toUserName, event.toUserHeadPortraitUrl, event.toUserGender);
        session.descr = getMessageText(event);
        session.time = event.time;
    }

    /**
     * Finds the user's conversation, or makes one from the given details, and puts it first. An
     * existing conversation keeps its stored name, icon and gender.
     */
    private ChatPageMessage session(String userId, String name, String icon, String gender) {
        ChatPageMessage found = null;
        for (int i = 0; i < sessions.size(); i++) {
            if (TextUtils.equals(sessions.get(i).userId, userId)) {
                // Removed so it can be put back at index 0; the loop stops because the indexes
                // have shifted.
                found = sessions.remove(i);
                break;
            }
        }
        if (found == null) {
            found = new ChatPageMessage();
            found.userId = userId;
            found.userName = name;
            found.userHeadPortraitUrl = icon;
            found.userGender = gender;
        }
        sessions.add(0, found);
        return found;
    }

    /** One line for lists and notifications: the text, or a mark for the kind of message. */
    public static String getMessageText(MessageEvent event) {
        if (event == null) return "";
        // A null type falls through to the text, since a switch on a null String throws.
        String type = event.contentType == null ? "" : event.contentType;
        switch (type) {
            case "image":
                return "[图片]";
            case "audio":
                return "[语音]";
            case "video":
                return "[视频]";
            case "location":
                return "[位置]";
            default:
                return event.contentDetail != null && event.contentDetail.text != null ? event.contentDetail.text : "";
        }
    }
}
