package com.e.entity;

public class ResultVideoEntity {

    private VideoBean value;

    public VideoBean getValue() {
        return value;
    }

    public void setValue(VideoBean value) {
        this.value = value;
    }
}
