package com.e.entity.community;

public class ReplyBean {

    private String replyname;

    public String getReplyname() {
        return replyname;
    }

    public void setReplyname(String replyname) {
        this.replyname = replyname;
    }

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    private int isallowdelete;

    public int getIsallowdelete() {
        return isallowdelete;
    }

    public void setIsallowdelete(int isallowdelete) {
        this.isallowdelete = isallowdelete;
    }
}
