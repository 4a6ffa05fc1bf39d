/*
 * Holds a WeiboTopic list and a nested list of WeiboSquareItem lists, so tags.get(i).get(j)
 * reaches one item; both fields have package access.
 */
package com.e0575.bean;

import java.util.List;

public class WeiboSquareData {
    List<WeiboTopic> topics;
    List<List<WeiboSquareItem>> tags;

    public List<WeiboTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<WeiboTopic> topics) {
        this.topics = topics;
    }

    public List<List<WeiboSquareItem>> getTags() {
        return tags;
    }

    public void setTags(List<List<WeiboSquareItem>> tags) {
        this.tags = tags;
    }
}
