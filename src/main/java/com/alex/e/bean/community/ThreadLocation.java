/*
 * Marks a spot in a thread by post id, thread id and page number, with a toString for logging.
 */
package com.alex.e.bean.community;

public class ThreadLocation {
    public String pid;
    public String tid;
    public int page;

    @Override
    public String toString() {
        return "ThreadLocation{" +
                "pid='" + pid + '\'' +
                ", tid='" + tid + '\'' +
                ", page=" + page +
                '}';
    }

    /**
     * Leaves both ids null and page at 0.
     */
    public ThreadLocation() {
    }

    public ThreadLocation(String pid, String tid, int page) {
        this.pid = pid;
        this.tid = tid;
        this.page = page;
    }
}
