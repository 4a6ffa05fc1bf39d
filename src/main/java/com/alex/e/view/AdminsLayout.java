/*
 * Horizontal row container that builds, in its constructor, a 24 by 24 LayoutParams with a right
 * margin of 6 (all through DensityUtil.dp) and keeps it in iconParams.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alex.app.util.DensityUtil;

import java.util.ArrayList;

/**
 * 用于显示头像的容器View
 */
public class AdminsLayout extends LinearLayout {

    /**
     * Constructors chain to the three-argument one so the setup runs for every creation path.
     */
    public AdminsLayout(Context context) {
        this(context, null);
    }

    public AdminsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdminsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        new ArrayList<>();
        iconParams = new LinearLayout.LayoutParams(DensityUtil.dp(24.0F), DensityUtil.dp(24.0F));
        iconParams.setMargins(0,0,DensityUtil.dp(6.0F),0);}

    private LinearLayout.LayoutParams iconParams;
}
