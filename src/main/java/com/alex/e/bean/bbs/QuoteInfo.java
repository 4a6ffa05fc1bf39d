/*
 * Holds two strings, content and append, for a quote shown with a post.
 */
package com.alex.e.bean.bbs;

/**
 * 帖子引用
 */
public class QuoteInfo {
    public String content;
    public String append;
}
