package com.alex.e.thirdparty.multi_image_selector.bean;

/**
 * How a picked image is cropped: the aspect ratio ratioX:ratioY and the largest output size.
 * Fields left at 0 mean no limit.
 */
public class CropInfo {
    /**
     * Aspect ratio ratioX:ratioY. It applies only when both are above 0.
     */
    public int ratioX;
    public int ratioY;
    /**
     * Largest output size. It applies only when both are above 0.
     */
    public int maxWidth;
    public int maxHeight;
}
