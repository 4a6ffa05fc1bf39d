package com.e.entity.topic;
import java.util.List;

public class TopicTopLine {

    /**
     * Two separate lists of the same element type; either is null until set, not empty.
     */
    private List<TopLine> pics;

    public List<TopLine> getPics() {
        return pics;
    }

    public void setPics(List<TopLine> pics) {
        this.pics = pics;
    }

    private List<TopLine> list;

    public List<TopLine> getList() {
        return list;
    }

    public void setList(List<TopLine> list) {
        this.list = list;
    }
}
