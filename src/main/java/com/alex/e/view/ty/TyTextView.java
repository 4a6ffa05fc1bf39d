/*
 * Subclasses AppCompatTextView with constructors that only pass their arguments to the superclass,
 * so it behaves like its parent and adds no state.
 */
package com.alex.e.view.ty;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TyTextView extends AppCompatTextView {


    public TyTextView(Context context) {
        super(context);
    }

    public TyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
