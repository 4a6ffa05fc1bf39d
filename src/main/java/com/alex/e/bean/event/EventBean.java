/*
 * A generic event message: an action string with up to two string values. The constructors never
 * set value2, and any value they skip stays null.
 */
package com.alex.e.bean.event;

public class EventBean {
    public String action;
    public String value1;
    public String value2;

    public EventBean() {
    }

    public EventBean(String action) {
        this.action = action;
    }

    public EventBean(String action, String value1) {
        this.action = action;
        this.value1 = value1;
    }
}
