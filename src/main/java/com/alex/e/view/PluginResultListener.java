/*
 * Callback through which an InputPlugin hands its result Intent, and itself, to the host.
 */
package com.alex.e.view;

import android.content.Intent;

// 插件结果回调接口，用于插件结果的获取
public interface PluginResultListener {
    void onResult(Intent data, InputPlugin plugin);
}
