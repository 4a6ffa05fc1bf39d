package com.e.entity;

/**
 * Holds a single val String, which is null until set.
 */
public class ConfigValue {

    private String val;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
