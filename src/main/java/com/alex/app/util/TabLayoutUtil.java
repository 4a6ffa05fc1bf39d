/*
 * Uses reflection to reach TabLayout's private tab strip, then gives every existing tab an equal
 * width and the given left and right margins in dip.
 */
package com.alex.app.util;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutUtil {

    /**
     * 重新设置 android.support.design.widget.TabLayout tab 大小，margin
     * @param tabs 要设置的TabLayout控件
     * @param leftDip 左边距
     * @param rightDip 右边距
     */
    public static void setTabSpacing(  TabLayout tabs, int leftDip, int rightDip){
        if(tabs == null){
            return;
        }

        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField only searches the exact runtime class. A TabLayout subclass, or a
            // build without mTabStrip, ends in NoSuchFieldException, which is printed and leaves
            // the tabs unchanged.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");

            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            llTab = (LinearLayout) tabStrip.get(tabs);

            // Dip is converted with the system display metrics and truncated. For example, 8 dip
            // at density 2.0 gives 16 px.
            int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
            int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 makes the tabs split the strip evenly, and padding is
                // cleared first so only the margins space them. Tabs added after this call are not
                // adjusted.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
