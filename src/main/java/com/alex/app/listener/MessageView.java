/*
 * BaseView contract for a toast flagged as error or not, and for a plain message.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;

public interface MessageView extends BaseView {
    void showToast(String message, boolean isError);

    void showMessage(String message);
}
