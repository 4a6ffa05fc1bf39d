package com.alex.e.view;

import android.content.Intent;

/**
 * The result of an input plugin as an input panel receives it: a PluginResultListener whose onResult is
 * passed on to onActivityResult.
 */
public interface ActivityResultListener extends PluginResultListener {
    void onActivityResult(Intent data, InputPlugin plugin);

    @Override
    default void onResult(Intent data, InputPlugin plugin) {
        onActivityResult(data, plugin);
    }
}
