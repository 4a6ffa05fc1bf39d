/*
 * An edit text that hides the soft keyboard itself when Back is pressed.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

public class IgnoreSoftKeyboardEditText extends AppCompatEditText {
    public IgnoreSoftKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IgnoreSoftKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoreSoftKeyboardEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme receives keys before the input method does. Returning false lets the Back
        // event carry on to the input method and the window, so hiding the keyboard here does not
        // consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        return false;
    }
}
