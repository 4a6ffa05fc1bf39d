package com.alex.e.thirdparty.multi_image_selector.config;

import com.alex.e.thirdparty.multi_image_selector.bean.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * What the preview screen shows: the images, the ones already selected, the selection limit and
 * the page to start on. The screen that opens the preview fills it first.
 */
public class ImageSelectConfig {

    /**
     * One shared config. Each set() replaces what the previous screen left.
     */
    private static ImageSelectConfig instance;

    private List<Image> images = new ArrayList<>();
    private List<Image> selectedImages = new ArrayList<>();
    /**
     * Selection limit until set() is called.
     */
    private int maxCount = 9;
    private int startPosition;

    public static synchronized ImageSelectConfig getInstance() {
        if (instance == null) {
            instance = new ImageSelectConfig();
        }
        return instance;
    }

    /**
     * Stores the given lists themselves, not copies. Later changes by the caller show up here.
     */
    public void set(List<Image> images, List<Image> selectedImages, int maxCount, int startPosition) {
        this.images = images;
        this.selectedImages = selectedImages;
        this.maxCount = maxCount;
        this.startPosition = startPosition;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Image> getSelectedImages() {
        return selectedImages;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getStartPosition() {
        return startPosition;
    }
}
