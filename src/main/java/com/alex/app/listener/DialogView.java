/*
 * View callback delivering a dialog's string result, tagged with an int origin.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;

public interface DialogView extends BaseView {
    void onDialogResult(int from, String result);
}
