/*
 * Forum info made of an InfoForum and one hot thread's id and subject.
 */
package com.alex.e.bean.bbs;

/**
 * 版块信息
 */
public class ForumInfo {
    public InfoForum forum;

    public HotThread hot_thread;

    public static class HotThread {
        public String tid;
        public String subject;
    }
}
