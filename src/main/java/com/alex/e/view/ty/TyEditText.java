/*
 * Subclasses AppCompatEditText with constructors that only pass their arguments to the superclass,
 * so it behaves like its parent and adds no state.
 */
package com.alex.e.view.ty;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class TyEditText extends AppCompatEditText {


    public TyEditText(Context context) {
        super(context);
    }

    public TyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
