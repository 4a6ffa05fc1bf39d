package com.e0575.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
