/*
 * Builds popup windows with a per-direction animation, and popup menus from string lists.
 */
package com.alex.app.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.alex.e.R;

import java.util.List;

public class PopupUtils {
    public static PopupWindow createDefaultPopup(View contentView, PopupDirection popupDirection) {
        return createPopupWindow(contentView, popupDirection,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static PopupWindow createPopupWindow(View contentView, PopupDirection popupDirection,
                                                int width, int height) {
        // Stays 0 for TOP, BOTTOM and NONE, which setAnimationStyle treats as no animation.
        int animStyle = 0;

        PopupWindow popupMenu = new PopupWindow(contentView, width, height);
        // Together with setOutsideTouchable, a background drawable lets touches outside the window
        // dismiss it; the transparent color keeps the content's own look.
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupMenu.setOutsideTouchable(true);
        popupMenu.setFocusable(true);

        // 按方向选择动画样式资源
        switch (popupDirection) {
            case RIGHT:
                animStyle = R.style.PopupAnimRight;
                break;
            case LEFT:
                animStyle = R.style.PopupAnimLeft;
                break;
            case TOP_RIGHT:
                animStyle = R.style.PopupAnimTopRight;
                break;
        }

        popupMenu.setAnimationStyle(animStyle);

        return popupMenu;
    }

    public static PopupMenu createPopupMenu(View v, List<String> menuItems) {
        PopupMenu popupMenu  = new PopupMenu(v.getContext(), v);
        if(!ListUtils.isEmpty(menuItems)) {
            for(String item : menuItems) {
                // Items are added in list order with each string as the title; a null or empty
                // list gives an empty menu.
                popupMenu.getMenu().add(item);
            }
        }
        return popupMenu;
    }

    public enum PopupDirection {
        RIGHT, LEFT, TOP, BOTTOM, NONE, TOP_RIGHT
    }
}
