/*
 * Holds the fields of one push message as plain strings: a type, a value and a text, plus tid,
 * fid, url, tagid and topic, none of them parsed or checked. toString prints all eight.
 */
package com.e0575.bean;

public class PushMessage {
    /**
     * Every field is a String that stays null until set, so readers must handle null for any of
     * them.
     */
    private String push_type;
    private String push_value;
    private String push_text;
    private String tid;
    private String fid;
    private String url;
    private String tagid;
    private String topic;

    public String getPush_text() {
        return push_text;
    }

    public void setPush_text(String push_text) {
        this.push_text = push_text;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getPush_value() {
        return push_value;
    }

    public void setPush_value(String push_value) {
        this.push_value = push_value;
    }

    /**
     * Builds one bracketed line by concatenation in field order, from push_type through topic, and
     * prints unset fields as null.
     */
    @Override
    public String toString() {
        return "PushMessage [push_type=" + push_type + ", push_value="
                + push_value + ", push_text=" + push_text + ", tid=" + tid
                + ", fid=" + fid + ", url=" + url + ", tagid=" + tagid
                + ", topid=" + topic + "]";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
