/*
 * Holds one TopLine under the snake_case property mobile_app_open, read and written through a
 * plain getter and setter pair.
 */
package com.e0575.bean;

import com.e.entity.topic.TopLine;

public class ADInfo {
    private TopLine mobile_app_open;

    public TopLine getMobile_app_open() {
        return mobile_app_open;
    }

    public void setMobile_app_open(TopLine mobile_app_open) {
        this.mobile_app_open = mobile_app_open;
    }
}
