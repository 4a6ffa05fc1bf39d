package com.e0575.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.e.utils.Util;

/**
 * 用应用字体（Util.mTypeFace，已加载时）的 TextView
 */
public class MyFontTextView extends TextView {

    public MyFontTextView(Context context) {
        super(context);
        init();
    }

    public MyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (Util.mTypeFace != null) {
            setTypeface(Util.mTypeFace);
        }
    }
}
