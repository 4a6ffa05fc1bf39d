/*
 * Adds or removes a listener on a window's enter transition. Below API level 21, where window
 * transitions do not exist, both calls do nothing.
 */
package com.alex.app.transition;

import android.os.Build;
import android.transition.Transition;
import android.view.Window;

/**
 * Transition兼容类
 */
public class TransitionCompat {

    /**
     * 添加Transition侦听器
     */
    public static void addTransitionListener(Window window, Transition.TransitionListener listener) {
        if (Build.VERSION.SDK_INT >= 21) {
            window.getEnterTransition().addListener(listener);
        }
    }


    /**
     * Pass the same listener object that was given to addTransitionListener, so that listener is
     * the one removed.
     */
    public static void removeTransitionListener(Window window, Transition.TransitionListener listener) {
        if (Build.VERSION.SDK_INT >= 21) {
            window.getEnterTransition().removeListener(listener);
        }
    }
}
