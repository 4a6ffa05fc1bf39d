package com.e.entity;

import com.e.entity.weibo.VideoBean;

/**
 * Holds only a VideoBean value, which is null until set.
 */
public class ResultVideoEntity {

    private VideoBean value;

    public VideoBean getValue() {
        return value;
    }

    public void setValue(VideoBean value) {
        this.value = value;
    }
}
