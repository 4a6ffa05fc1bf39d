package com.alex.e.thirdparty.slidingmenu.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.thirdparty.slidingmenu.SlidingMenu;

/**
 * 让任意 Activity 带上侧滑菜单：onCreate 里建菜单，内容与菜单视图都登记后在 onPostCreate 挂到窗口上。
 */
public class SlidingMenuDelegate {

    private static final String KEY_OPEN = "SlidingMenuDelegate.open";

    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View viewAbove;
    private View viewBehind;
    private boolean attached;

    public SlidingMenuDelegate(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        // The menu must exist before setBehindContentView, which hands it the menu view.
        slidingMenu = new SlidingMenu(activity);
    }

    /**
     * Both content views must be registered by now; the saved open state is restored after the
     * menu is attached.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        // If either view is missing, this throws before anything is attached to the window.
        if (viewBehind == null || viewAbove == null) {
            throw new IllegalStateException(
                    "Both setBehindContentView and setContentView must be called in onCreate.");
        }
        attachToActivity();
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN)) {
            // The menu is restored without animation, so menuShowing is already true when
            // onSizeChanged places it fully open.
            slidingMenu.showMenu(false);
        }
    }

    public void attachToActivity() {
        // This guard stops a second attach; SlidingMenu.attachToActivity also returns early once
        // it has a parent.
        if (attached) {
            return;
        }
        attached = true;
        slidingMenu.attachToActivity(activity);
    }

    public View findViewById(int id) {
        return slidingMenu == null ? null : slidingMenu.findViewById(id);
    }

    public void onSaveInstanceState(Bundle outState) {
        // This saves the settled state; a menu still animating is saved as it was before that
        // animation ends.
        outState.putBoolean(KEY_OPEN, slidingMenu.isMenuShowing());
    }

    public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
        viewAbove = view;
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
        viewBehind = view;
        slidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /** 菜单打开时返回键先关闭菜单。 */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed only while the menu shows; returning false lets the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }
}
