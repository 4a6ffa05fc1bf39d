package com.alex.e.bean.chat;

/**
 * A chat room block or gag duration option: the name shown and the value sent with the operation.
 */
public class TimeBlock {
    public String name;
    /**
     * name is only shown; value is sent with the operation unchanged.
     */
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
