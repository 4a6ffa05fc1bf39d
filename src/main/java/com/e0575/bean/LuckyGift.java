/*
 * Holds a string id and two int time values, left_time and next_create_excess_time, with no logic
 * linking them.
 */
package com.e0575.bean;

public class LuckyGift {

    private String id;
    /**
     * Both ints default to 0 and have no unit fixed here.
     */
    private int left_time;
    private int next_create_excess_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLeft_time() {
        return left_time;
    }

    public void setLeft_time(int left_time) {
        this.left_time = left_time;
    }

    public int getNext_create_excess_time() {
        return next_create_excess_time;
    }

    public void setNext_create_excess_time(int next_create_excess_time) {
        this.next_create_excess_time = next_create_excess_time;
    }
}
