/*
 * Infers whether the soft keyboard is open by measuring the window's visible area on every global
 * layout pass. The first pass stores the visible frame's bottom edge as the full height. Later
 * passes subtract the current bottom from it to get the keyboard height. When that height differs
 * from the previous pass, the showing flag is updated and each registered listener gets
 * onKeyboardShown with the height if it is positive, or onKeyboardHidden otherwise. The context
 * passed in must be an Activity, because the callback casts it to reach the window.
 */
package com.alex.e.view.keyboard.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 感应键盘变化的View
 */
public class SoftKeyboardSizeWatchLayout extends RelativeLayout {
    private List<OnSizeChangedListener> keyboardListeners;
    private int keyboardHeight = -1;
    protected boolean keyboardShowing = false;
    // 最后一次键盘高度
    private int lastKeyboardHeight = -1;
    // 全屏高度
    protected int fullHeight = 0;


    /**
     * Kept only so the layout callback can cast it to Activity and read the decor view's visible
     * frame.
     */
    private Context activity;


    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                //拿到窗口的可见区域
                ((Activity) activity).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                // Captured only on the first pass; every later height is measured against this
                // reference.
                if (fullHeight == 0) {
                    fullHeight = rect.bottom;
                }


                //全屏高度减去可见区域的高度就是键盘的高度
                keyboardHeight = fullHeight - rect.bottom;


                // The first pass only seeds lastKeyboardHeight from -1, so no callback fires for
                // the initial state, and a repeated height also fires nothing.
                if (lastKeyboardHeight != -1 && keyboardHeight != lastKeyboardHeight) {
                    if (keyboardHeight > 0) {
                        keyboardShowing = true;
                        if (keyboardListeners != null) {
                            for (OnSizeChangedListener listener : keyboardListeners) {
                                listener.onKeyboardShown(keyboardHeight);
                            }
                        }
                    } else {
                        keyboardShowing = false;
                        if (keyboardListeners != null) {
                            for (OnSizeChangedListener listener : keyboardListeners) {
                                listener.onKeyboardHidden();
                            }
                        }
                    }
                }

                lastKeyboardHeight = keyboardHeight;
            }
        });
    }

    public void addKeyboardListener(OnSizeChangedListener listener) {
        // The list is created on the first registration; until then the layout callback skips
        // notification.
        if (keyboardListeners == null) {
            keyboardListeners = new ArrayList<>();
        }
        keyboardListeners.add(listener);
    }

    public boolean isKeyboardShowing(){
        return keyboardShowing;
    }

    public interface OnSizeChangedListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }
}
