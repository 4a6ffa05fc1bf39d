package com.e0575.bean;

public class WeiboTopic {

    public WeiboTopic() {
    }

    public WeiboTopic(String topicname) {
        this.topicname = topicname;
    }


    private String topicname;

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }
}
