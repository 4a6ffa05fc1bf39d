package com.alex.e.view;

import android.content.Intent;

/**
 * The result of an input plugin as a smiley or image picker panel receives it: a PluginResultListener whose onResult is
 * passed on to onPickerEvent.
 */
public interface PickerListener extends PluginResultListener {
    void onPickerEvent(Intent data, InputPlugin plugin);

    @Override
    default void onResult(Intent data, InputPlugin plugin) {
        onPickerEvent(data, plugin);
    }
}
