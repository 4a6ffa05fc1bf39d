package com.e0575.bean;

public class WeiboTopic {

    private String topicname;

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }
}
