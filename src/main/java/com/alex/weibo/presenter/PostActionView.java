/*
 * List-data view that can also show a two-button dialog and report errors.
 */
package com.alex.weibo.presenter;

public interface PostActionView extends ListDataView {
    void showDialog(String title, String message, String okText, String cancelText);

    void onError(String message);
}
