/*
 * Caps an EditText's input length by replacing all of its input filters with one LengthFilter.
 */
package com.alex.app.util;

import android.text.InputFilter;
import android.widget.EditText;

public class EditTextUtils {

    public static void setMaxLength(EditText view, int maxLength) {
        //限制长度
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        view.setFilters(new InputFilter[]{lengthFilter});
    }
}
