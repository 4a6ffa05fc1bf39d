package com.alex.e.thirdparty.multi_image_selector.bean;

/**
 * An image on the device, by its file path.
 */
public class Image {
    /**
     * Absolute path on the device.
     */
    public String path;

    public Image(String path) {
        this.path = path;
    }
}
