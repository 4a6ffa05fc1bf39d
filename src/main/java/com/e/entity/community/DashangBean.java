package com.e.entity.community;

public class DashangBean {

    private String othertext;

    public String getOthertext() {
        return othertext;
    }

    public void setOthertext(String othertext) {
        this.othertext = othertext;
    }

    private String users;

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
