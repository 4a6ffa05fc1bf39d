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
    private String draft;

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public String getDraft() {
        return draft;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
