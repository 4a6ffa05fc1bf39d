package com.alex.e.view;

import android.content.Intent;

/**
 * The result of an input plugin as a presenter that hosts input plugins receives it: a PluginResultListener whose onResult is
 * passed on to onActivityResult.
 */
public interface PluginCallback extends PluginResultListener {
    void onActivityResult(Intent data, InputPlugin plugin);

    @Override
    default void onResult(Intent data, InputPlugin plugin) {
        onActivityResult(data, plugin);
    }
}
