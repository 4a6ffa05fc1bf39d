package com.e.entity.community;

/**
 * An id and cname pair. Both are Strings and null until set.
 */
public class ForumGroup {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String cname;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
