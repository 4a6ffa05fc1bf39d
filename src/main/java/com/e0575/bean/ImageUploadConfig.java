/*
 * Holds two int settings, max_width and compression_quality, with no range checks; either reads 0
 * until its setter is called.
 */
package com.e0575.bean;

public class ImageUploadConfig {

    private int max_width;
    private int compression_quality;

    public int getMax_width() {
        return max_width;
    }

    public void setMax_width(int max_width) {
        this.max_width = max_width;
    }

    public int getCompression_quality() {
        return compression_quality;
    }

    public void setCompression_quality(int compression_quality) {
        this.compression_quality = compression_quality;
    }
}
