package com.e.entity.community;

/**
 * Holds only a url String, which is null until set.
 */
public class Expression {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
