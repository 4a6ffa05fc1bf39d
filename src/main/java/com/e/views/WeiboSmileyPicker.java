package com.e.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 微博表情面板（旧版的方法名；面板本身见 com.alex.e.view.WeiboSmileyPicker）
 */
public class WeiboSmileyPicker extends com.alex.e.view.WeiboSmileyPicker {

    public WeiboSmileyPicker(Context context) {
        super(context);
    }

    public WeiboSmileyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These old method names only forward to the parent picker's methods.
     */
    public void showSmileyPicker() {
        showPicker();
    }

    public void showKeyBoard() {
        switchToKeyboard();
    }

    public void hide() {
        hidePicker();
    }
}
