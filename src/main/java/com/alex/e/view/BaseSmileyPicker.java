/*
 * Base for a picker panel that takes turns with the soft keyboard below an EditText: showing it
 * hides the keyboard, switching back hides it and opens the keyboard for the EditText given by
 * setEditText. The context must be an Activity, since every method that touches the keyboard casts
 * it.
 */
package com.alex.e.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alex.app.util.KeyboardUtil;

public abstract class BaseSmileyPicker extends LinearLayout {

    private EditText editText;
    protected int    type;

    public BaseSmileyPicker(Context context) {
        super(context);
        type = 0;

    }

    public BaseSmileyPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSmileyPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hidePicker() {
        setVisibility(GONE);
        KeyboardUtil.hideKeyboard(((Activity) getContext()));
    }

    public void switchToKeyboard() {
        setVisibility(GONE);
        // Needs setEditText to have been called first.
        KeyboardUtil.showKeyboard(((Activity) getContext()), editText);
    }

    public void showPicker() {
        //用于隐藏软键盘
        KeyboardUtil.hideKeyboard((Activity) getContext());
        // The panel becomes visible 300 ms after the hide request rather than at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        },300);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setType(int mType) {
        type = mType;
    }
}
