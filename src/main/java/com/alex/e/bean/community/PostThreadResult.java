/*
 * Holds a thread's tid and subject, both as strings.
 */
package com.alex.e.bean.community;

public class PostThreadResult {
    public String tid;
    public String subject;
}
