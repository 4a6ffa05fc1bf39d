package com.e.entity.community;
import java.util.List;

/**
 * One list of thread rows plus fname. list is null until set, not empty.
 */
public class CommunityData {

    private List<CommunityThread> list;

    public List<CommunityThread> getList() {
        return list;
    }

    public void setList(List<CommunityThread> list) {
        this.list = list;
    }

    private String fname;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }
}
