/*
 * Edit text that, from each constructor, installs an editor-action listener swallowing Enter key
 * events so they do not reach the default handling.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alex.e.view.ty.TyEditText;

/**
 * 禁用回车键的EditText。
 */
public class DisableEnterEditText extends TyEditText {

    public DisableEnterEditText(Context context) {
        super(context);
        disableEnterKey();
    }

    public DisableEnterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableEnterKey();
    }

    public DisableEnterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableEnterKey();
    }

    public void disableEnterKey() {
        // Installing it replaces any earlier listener, and a later setOnEditorActionListener call
        // removes this one. IME action buttons that send a null event are not consumed.
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //是回车键则消费该事件
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

}
