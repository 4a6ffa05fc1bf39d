package com.e.entity.community;

/**
 * 回帖的对象: 帖子 tid、回复的楼 pid（空为回楼主）、cyid、回复框标题
 */
public class ReplyBean {

    private String pid;
    private String tid;
    private String cyid;
    private String title;

    public ReplyBean() {
    }

    /**
     * The arguments run pid, tid, cyid, title, not the tid-first order of the comment above. All
     * four are Strings, so swapping two still compiles.
     */
    public ReplyBean(String pid, String tid, String cyid, String title) {
        this.pid = pid;
        this.tid = tid;
        this.cyid = cyid;
        this.title = title;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCyid() {
        return cyid;
    }

    public void setCyid(String cyid) {
        this.cyid = cyid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
