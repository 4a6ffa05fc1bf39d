/*
 * Keeps a message and an int left-time value behind plain getters and setters, which store and
 * return values unchanged with no checks.
 */
package com.alex.e.bean.user;

public class SendSms {
    private String message;
    private int surplus_show_left_time;

    public String getMessage() {
        return message;
    }

    public int getSurplus_show_left_time() {
        return surplus_show_left_time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSurplus_show_left_time(int surplus_show_left_time) {
        this.surplus_show_left_time = surplus_show_left_time;
    }
}
