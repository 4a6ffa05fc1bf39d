package com.e0575.bean;

/**
 * 微博标签: id 与名称
 */
public class WeiboTag {

    private String id;
    private String name;

    public WeiboTag() {
    }

    public WeiboTag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
