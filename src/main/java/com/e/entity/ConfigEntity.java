package com.e.entity;

/**
 * Holds a single version String, which is null until set.
 */
public class ConfigEntity {

    private String ver;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
