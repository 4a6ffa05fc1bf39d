/*
 * WeiboPageView extension that adds a single showLoadingDialog call.
 */
package com.alex.app.listener;

public interface ProgressView extends WeiboPageView {
    void showLoadingDialog();
}
