package com.e.entity.community;
import java.util.List;

/**
 * Tip data kept on ThreadData. status is an int that reads 0 when never set. users stays null
 * rather than empty until set.
 */
public class DashangBean {

    private String othertext;

    public String getOthertext() {
        return othertext;
    }

    public void setOthertext(String othertext) {
        this.othertext = othertext;
    }

    private List<DashangUser> users;

    public List<DashangUser> getUsers() {
        return users;
    }

    public void setUsers(List<DashangUser> users) {
        this.users = users;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
