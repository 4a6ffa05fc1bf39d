// Stands in for the Rong IM SDK Conversation (a conversation list entry).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM, SYSTEM
    }

    private String targetId;
    private MessageContent latestMessage;
    private long receivedTime;
    private int unreadMessageCount;

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
