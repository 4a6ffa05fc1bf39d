package com.e.entity.community;
import java.util.List;

public class Forum {

    private List<ThreadForum> forum;

    public List<ThreadForum> getForum() {
        return forum;
    }

    public void setForum(List<ThreadForum> forum) {
        this.forum = forum;
    }
}
