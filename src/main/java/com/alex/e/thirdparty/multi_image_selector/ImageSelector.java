package com.alex.e.thirdparty.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

import com.alex.e.thirdparty.multi_image_selector.bean.CropInfo;

/**
 * Builds an image pick: how many images, camera or gallery, and an optional crop. start() opens
 * ImageSelectorActivity, which delivers the paths through ImageResultHolder.
 */
public class ImageSelector {

    /**
     * Read by ImageSelectorActivity. Keys and types must match on both sides.
     */
    static final String EXTRA_COUNT = "count";
    static final String EXTRA_CAMERA_ONLY = "camera_only";
    static final String EXTRA_CROP = "crop";

    private int count = 1;
    private boolean cameraOnly;
    private CropInfo cropInfo;

    public static ImageSelector create() {
        return new ImageSelector();
    }

    /** The system picker offers the camera itself, so this is kept only for the callers' chains. */
    public ImageSelector showCamera(boolean show) {
        return this;
    }

    public ImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /**
     * Keeps any count of 2 or more that was already set. Otherwise 1 becomes 9.
     */
    public ImageSelector multi() {
        if (count < 2) {
            count = 9;
        }
        return this;
    }

    public ImageSelector unlimited() {
        count = Integer.MAX_VALUE;
        return this;
    }

    /**
     * Forced to a single image, because the camera returns one photo.
     */
    public ImageSelector cameraOnly() {
        cameraOnly = true;
        count = 1;
        return this;
    }

    /**
     * Cropping works on one image, so the count becomes 1. A later count() call overrides this.
     */
    public ImageSelector crop(CropInfo cropInfo) {
        this.cropInfo = cropInfo;
        count = 1;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_COUNT, count);
        intent.putExtra(EXTRA_CAMERA_ONLY, cameraOnly);
        if (cropInfo != null) {
            // Order is fixed: ImageSelectorActivity reads index 0 and 1 as the ratio, and 2 and 3
            // as the size.
            intent.putExtra(EXTRA_CROP, new int[]{cropInfo.ratioX, cropInfo.ratioY,
                    cropInfo.maxWidth, cropInfo.maxHeight});
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
