package com.e.entity.community;

/**
 * A forum to post to. publish() sends getFid() as fid, and the picker shows getName(). The no-arg
 * constructor leaves all three fields null.
 */
public class Module {

    private String icon;

    public Module() {
    }

    public Module(String fid, String name, String icon) {
        this.fid = fid;
        this.name = name;
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    private String fid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
