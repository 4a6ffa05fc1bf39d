package com.e.entity;

/**
 * Pairs an action with a value. Both are Strings and null until set.
 */
public class ResultEntity {

    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
