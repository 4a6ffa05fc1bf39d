/*
 * Topic entry: icon link, name, and image and user counts.
 */
package com.alex.e.bean.weibo;

public class WeiboTopic {

    public String iconurl;
    public String topicname;
    public int imagenum;
    public int usernum;
}
