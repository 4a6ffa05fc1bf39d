/*
 * BaseView callback that is handed the View to use as an anchor.
 */
package com.alex.app.listener;

import android.view.View;

import com.alex.core.ui.base.BaseView;

public interface ViewClickView extends BaseView {
    void showAnchor(View anchor);
}
