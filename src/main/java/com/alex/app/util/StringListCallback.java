package com.alex.app.util;

import java.util.List;

/**
 * Receives the paths a picker or cropper produced.
 */
public interface StringListCallback {
    void onResult(List<String> paths);
}
