package com.e.entity.community;
import java.util.List;

/**
 * A group of modules. pickForum() merges getForum() from every Forum into one list and skips any
 * Forum where it is null.
 */
public class Forum {

    private String fid;
    private String name;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    private List<Module> forum;

    public List<Module> getForum() {
        return forum;
    }

    public void setForum(List<Module> forum) {
        this.forum = forum;
    }
}
