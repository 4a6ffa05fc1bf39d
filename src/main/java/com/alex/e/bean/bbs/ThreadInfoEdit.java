package com.alex.e.bean.bbs;

/**
 * Subject and content of a thread or reply, loaded for editing (thread.ContentEdit).
 */
public class ThreadInfoEdit {
    public String subject;
    /**
     * Both stay null when the response leaves them out.
     */
    public String content;

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }
}
