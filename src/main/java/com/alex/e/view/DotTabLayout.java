/*
 * TabLayout whose two shorter constructors pass null attributes and default style 0 on to the
 * three-argument one; it adds no behavior of its own.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class DotTabLayout extends TabLayout {

    public DotTabLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public DotTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
