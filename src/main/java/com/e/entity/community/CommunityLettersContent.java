package com.e.entity.community;

/**
 * One message inside a letter thread. threadJumpPage is a String, not a number, so convert it
 * before using it as a page index. Every field stays null until set.
 */
public class CommunityLettersContent {

    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    private String threadJumpPage;

    public String getThreadJumpPage() {
        return threadJumpPage;
    }

    public void setThreadJumpPage(String threadJumpPage) {
        this.threadJumpPage = threadJumpPage;
    }

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The underscore is part of the bean property name, so renaming the field and its accessors
     * changes that name.
     */
    private String create_username;

    public String getCreate_username() {
        return create_username;
    }

    public void setCreate_username(String create_username) {
        this.create_username = create_username;
    }

    private String modified_time;

    public String getModified_time() {
        return modified_time;
    }

    public void setModified_time(String modified_time) {
        this.modified_time = modified_time;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
