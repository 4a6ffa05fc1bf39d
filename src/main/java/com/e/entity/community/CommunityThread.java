package com.e.entity.community;

/**
 * One thread row, as held in CommunityData.list. hits, replies, postdate and lastpost are all
 * Strings, so sorting or counting by them needs conversion first. ifupload is kept as text too.
 */
public class CommunityThread {

    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    private String subject;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    private String ifupload;

    public String getIfupload() {
        return ifupload;
    }

    public void setIfupload(String ifupload) {
        this.ifupload = ifupload;
    }

    private String author;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    private String lastpost;

    public String getLastpost() {
        return lastpost;
    }

    public void setLastpost(String lastpost) {
        this.lastpost = lastpost;
    }

    private String postdate;

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    private String hits;

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    private String replies;

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }
}
