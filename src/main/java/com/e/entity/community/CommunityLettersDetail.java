package com.e.entity.community;

/**
 * A title and a reply count. replies is a String, not a number.
 */
public class CommunityLettersDetail {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String replies;

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }
}
