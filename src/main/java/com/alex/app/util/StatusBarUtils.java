/*
 * Reads the status bar height and switches status bar icons between dark and light.
 * setStatusBarDarkMode is the entry point: on API 23 and up it asks RomUtil.getRomType for a code
 * and routes 2 to the Meizu window-flag path, 1 to the MIUI extra-flags path and 3 to the standard
 * system UI flag; any other code changes nothing. Both vendor paths use reflection on hidden
 * members and return false on failure, which the entry point ignores; the MIUI path also applies
 * the standard flag once its vendor call succeeds.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Looks up the framework dimension by name at run time; getIdentifier returns 0 when no such
     * resource exists, and the method then returns -1 instead of a height, so callers must treat a
     * negative result as unknown.
     */
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Replaces the decor view's whole system UI flag set instead of adding to it: dark mode leaves
     * only the light-status-bar flag, which asks for dark icons, and light mode sets 0, so either
     * call clears any other flag set earlier on this view.
     */
    private static void setSystemDarkIcon(Activity activity, boolean isDarkMode) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (isDarkMode) {
            //暗色模式
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //亮色模式
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     */
    private static boolean setMeizuDarkIcon(Activity activity, boolean isDarkMode) {
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit is a static field, so getInt takes null; the window's flags are an
                // instance field read from the current attributes, toggled, then written back with
                // setAttributes so the window applies the change.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isDarkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static void setStatusBarDarkMode(Activity activity, boolean isDarkMode) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older devices are left unchanged on
        // every branch below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        switch (RomUtil.getRomType()) {
            case 2:
                setMeizuDarkIcon(activity, isDarkMode);
                break;

            case 1:
                setMiuiDarkIcon(activity, isDarkMode);
                break;

            case 3:
                setSystemDarkIcon(activity, isDarkMode);
                break;
        }
    }

    private static boolean setMiuiDarkIcon(Activity activity, boolean b) {
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags is looked up on the window's runtime class; both calls pass the
                // dark-mode flag as the second argument, with the flag itself as the first to set
                // it and 0 to clear it.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (b) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Android 6.0+ 同时设置系统的状态栏图标颜色
                        setSystemDarkIcon(activity, b);
                    }
                } catch (Exception e) {

                }
                // Reached once the vendor call succeeds, even if the standard flag call above
                // threw.
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }
}
