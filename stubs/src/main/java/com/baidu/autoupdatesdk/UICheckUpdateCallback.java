// Stands in for the Baidu auto-update SDK UICheckUpdateCallback.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
