package com.alex.e.thirdparty.multi_image_selector.holder;

import com.alex.app.util.StringListCallback;

import java.util.List;

/**
 * Keeps the callback of the pick in progress; the selector delivers the picked paths to it once
 * and forgets it. A cancelled pick delivers nothing.
 */
public class ImageResultHolder {

    private static final ImageResultHolder INSTANCE = new ImageResultHolder();

    private StringListCallback callback;

    public static ImageResultHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any callback left from an earlier pick that delivered nothing.
     */
    public void setCallback(StringListCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback is cleared before it is called. This way a callback that registers a new one
     * keeps it.
     */
    public void deliver(List<String> paths) {
        StringListCallback current = callback;
        callback = null;
        // Empty or null paths still clear the callback but call nothing.
        if (current != null && paths != null && !paths.isEmpty()) {
            current.onResult(paths);
        }
    }
}
